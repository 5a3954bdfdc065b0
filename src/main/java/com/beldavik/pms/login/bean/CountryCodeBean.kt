package com.beldavik.pms.login.bean

/**
 * One entry of assets/contry_code.json: dialling code (e.g. "+86"), flag key (the ISO letters,
 * also the file name under assets/nation_flags/), Chinese and English names. firstLetter is the
 * section label set by CountryCodeActivity.
 */
class CountryCodeBean {
    var number: String? = null
    var flag: String? = null
    var chinaName: String? = null
    var englishName: String? = null
    var firstLetter: String? = null
}

/*
 * Mutable role record holding a code, a system number, timestamps and a name per language.
 */
package com.ixdarex.common.bean.home

/**
 * Needs no constructor arguments: strings start as null and numbers start at zero.
 */
class RoleBean {
    var businessId: String? = null
    var createTime: Long = 0
    var desc: String? = null
    var id: Int = 0
    var name: String? = null
    var nameCn: String? = null
    var nameEn: String? = null
    var nameFr: String? = null
    var nameJp: String? = null
    var nameKr: String? = null
    var nameTh: String? = null
    var roleCode: String? = null
    var system: Int = 0
    var updateTime: Long = 0
}

/*
 * Mutable holder pairing an advert's click action code with its URL and title.
 */
package com.ixdarex.common.bean.advert

class AdvertiseLinkBean {

    var clickAction = 0
    var url = ""
    var msgTitle = ""

}

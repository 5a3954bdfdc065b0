/*
 * Pairs a drawable resource id with its explanation text. Both fields are internal to the module
 * and are set by the constructor.
 */
package com.beldavik.xpms.directpirce.model

/**
 * 对应直连状态 icon和解释
 */
class PriceStateModel {

    internal var resourceId: Int
    internal var explain: String

    constructor(resourceId: Int, explain: String) {
        this.resourceId = resourceId
        this.explain = explain
    }


}

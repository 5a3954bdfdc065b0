/*
 * Declares an empty class with no fields or members, so an instance carries only its type.
 */
package com.beldavik.xpms.ownermember.event

class CouponStateChangeEvent

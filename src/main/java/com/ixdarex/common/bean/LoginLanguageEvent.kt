package com.ixdarex.common.bean

/**
 * The language was changed on the login pages.
 */
class LoginLanguageEvent

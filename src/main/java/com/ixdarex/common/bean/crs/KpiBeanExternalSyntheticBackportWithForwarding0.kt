/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.ixdarex.common.bean.crs

class KpiBeanExternalSyntheticBackportWithForwarding0

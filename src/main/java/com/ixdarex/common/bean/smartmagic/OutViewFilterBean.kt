/*
 * A single filter option: an id string and a display name.
 */
package com.ixdarex.common.bean.smartmagic

class OutViewFilterBean{
  var id: String = ""

  var name: String = ""
}

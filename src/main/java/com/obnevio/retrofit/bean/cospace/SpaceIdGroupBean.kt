/*
 * Response body that carries a group of space ids; it starts as an empty array.
 */
package com.obnevio.retrofit.bean.cospace

class SpaceIdGroupBean: CommonResponseBean() {
    var spaceIds = arrayOf<String>()
}

/*
 * Five nullable PayWallProto slots, each null until assigned.
 */
package com.obnevio.cospace.bean

import java.io.Serializable

class PayWalls : Serializable {
    var cospaceBasic: PayWallProto? = null //免费
    var cospacePlus: PayWallProto? = null //付费基础
    var cospacePremium: PayWallProto? = null //付费高级
    var cospaceProfessional: PayWallProto? = null //商业专业
    var cospaceBusiness: PayWallProto? = null //商业企业
}

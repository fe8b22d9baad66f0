/*
 * Supplies the default member page for space management as VerseMemberPage(5, null).
 */
package com.obnevio.verse.space.viewmodels

import verse.model.VerseMemberPage

/**
 * 获取默认的成员列表分页信息
 */
internal object SpaceManageDefaults : () -> VerseMemberPage {
  override fun invoke(): VerseMemberPage {
    return VerseMemberPage(5, null)
  }
}

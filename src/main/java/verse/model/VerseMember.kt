package verse.model

import com.obnevio.microservice.verse.meta.RoleEnum

/**
 * @param rolePermission 角色权限，保存权限级别对应的具体枚举值
 * @param roleGuid 角色guid，可以理解为一个roleguid对应一个角色权限级别
*/
data class VerseMember(
    val name: String,
    val userId: Long,
    val avatar: String,
    val introduction: String?,
    var rolePermission: RoleEnum,
    var roleGuid: String?,
    val email: String?,
    val phoneNumber: String?
)

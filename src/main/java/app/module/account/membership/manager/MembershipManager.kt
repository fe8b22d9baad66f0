package app.module.account.membership.manager

import com.obnevio.supernote.paywall.model.FreeTrialStatus

/** The signed-in user's membership as last reported; no trial until a report says otherwise. */
class MembershipManager private constructor() {

    class UserInfo(private val freeTrialStatus: Int) {
        fun getFreeTrialStatus(): Int = freeTrialStatus
    }

    @Volatile
    private var userInfo = UserInfo(FreeTrialStatus.NONE.getCode())

    fun getUserInfo(): UserInfo = userInfo

    fun setUserInfo(info: UserInfo) {
        userInfo = info
    }

    companion object {
        private val INSTANCE = MembershipManager()

        @JvmStatic
        fun getInstance(): MembershipManager = INSTANCE
    }
}

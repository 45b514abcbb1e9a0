/*
 * Keeps the signed-in user, their package, their acceleration sessions and their menu, storing
 * each as JSON or plain values under SPUtils keys, with currntUserInfo as an in-memory copy of the
 * stored user. Login runs through initCurrntInfo, which persists the user, records
 * SP_LOGIN_USER_ID, saves the menu and fills memory; isLogin and getCurrnUserInfo later refill
 * memory from storage when SP_LOGIN_USER_ID is not -1. A session is opened and closed by
 * createOrStopUserKcpInfo, refreshed by updateKcpUserInfo, and each closed session is appended to
 * a stored list. uploadUserKcpInfo sends that list and trims it, guarded by isRuning so only one
 * upload is in flight.
 */
package com.fennotix.vpn.tv.db

import android.text.TextUtils
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.db.bean.PackageDetailsInfo
import com.fennotix.vpn.tv.db.bean.PackageInfo
import com.fennotix.vpn.tv.db.bean.UserInfo
import com.fennotix.vpn.tv.db.bean.UserKcpVpnInfo
import com.fennotix.vpn.tv.http.GsonUtils
import com.fennotix.vpn.tv.http.RetrofitClient
import com.fennotix.vpn.tv.http.api.HttpService
import com.fennotix.vpn.tv.http.bean.ContactBean
import com.fennotix.vpn.tv.http.bean.MenuListBean
import com.fennotix.vpn.tv.http.bean.ServiceStateRequest
import com.fennotix.vpn.tv.http.bean.SpeedInfoRespon
import com.fennotix.vpn.tv.http.bean.UserKcpInfoUserListRequest
import com.fennotix.vpn.tv.http.bean.UserKcpInfoUserRequest
import com.fennotix.vpn.tv.utils.DeviceIdUtil
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.SPUtils
import com.fennotix.vpn.tv.utils.Utils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

/**
 * 用户信息缓存
 */

class UserCache {


    /**
     * Notified by saveCurrntUserInfo with the user just stored, before the login id and menu are
     * written.
     */
    interface Listener {
        fun onLogin(user: UserInfo)
    }

    var listener: Listener? = null

    companion object {
        /**
         * Shared instance built on first use; the constructor is still public, so other instances
         * can exist with their own memory fields.
         */
        val INSTANCE by lazy {
            UserCache()
        }
    }

    val CURRN_USER_LOCAL_INFO = "local_user_info"

    /**
     * In-memory user; it is null after clearData or clearDataForbase and before a load from
     * storage.
     */
    private var currntUserInfo = androidx.databinding.ObservableField<UserInfo>()

    var packageInfo: PackageDetailsInfo? = null

    var userKcpVpnInfo: UserKcpVpnInfo? = null

    @Volatile
    private var isRuning = false


    /**
     * Forces id to 1 before storing, so initCurrntInfo always writes 1 as SP_LOGIN_USER_ID and
     * every stored user has that id.
     */
    fun saveCurrntUserInfo(user: UserInfo): UserInfo {
        user.id = 1
        SPUtils.getInstance().put(CURRN_USER_LOCAL_INFO, GsonUtils.toJson(user))
        if (listener != null) {
            listener!!.onLogin(user)
        }
        return user
    }

    /**
     * Overwrites the stored user JSON only; currntUserInfo is left as it was.
     */
    fun updateUserInfo(user: UserInfo): Boolean {
        SPUtils.getInstance().put(CURRN_USER_LOCAL_INFO, GsonUtils.toJson(user))
        return true
    }

    fun getUserInfo(): UserInfo? {
        var userString = SPUtils.getInstance().getString(CURRN_USER_LOCAL_INFO, "")
        return if (TextUtils.isEmpty(userString)) {
            null
        } else {
            GsonUtils.fromJson<UserInfo>(userString, UserInfo::class.java)
        }
    }


    fun isLogin(): Boolean {
        // A stored id of -1 means logged out, and clearData writes exactly that value.
        var id = SPUtils.getInstance().getInt(Const.SP_LOGIN_USER_ID, -1)
        return if (id != -1) {
            try {
                // An id without stored user JSON counts as logged out; a parse failure is caught
                // and also gives false.
                var userInfo = getUserInfo() ?: return false
                setCurrntUserInfo(userInfo)
                true
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
    }

    fun isHaveUserInfo(): Boolean {
        return currntUserInfo.get() != null
    }


    fun setCurrntUserInfo(userInfo: UserInfo) {
        currntUserInfo.set(userInfo)
    }

    /**
     * Returns the memory copy when set; otherwise loads it from storage on the same terms as
     * isLogin and caches it.
     */
    fun getCurrnUserInfo(): UserInfo? {
        return if (currntUserInfo.get() != null) {
            currntUserInfo.get()
        } else {
            var id = SPUtils.getInstance().getInt(Const.SP_LOGIN_USER_ID, -1)
            if (id != -1) {
                try {
                    var userInfo = getUserInfo() ?: return null
                    setCurrntUserInfo(userInfo)
                    currntUserInfo.get()
                } catch (e: Exception) {
                    null
                }

            } else {
                null
            }
        }
    }


    fun initCurrntInfo(data: UserInfo): Boolean {
        KLog.d("msg:" + GsonUtils.toJson(data))
        val currntInfo: UserInfo
        try {
            // saveCurrntUserInfo returns its argument, so the elvis branch never runs; only an
            // exception stops the login here.
            currntInfo = saveCurrntUserInfo(data) ?: return false
        } catch (e: Exception) {
            return false
        }
        // id is 1 at this point, so the login marker becomes 1.
        SPUtils.getInstance().put(Const.SP_LOGIN_USER_ID, currntInfo.id.toInt())
        saveCurrntMenuInfo(currntInfo.userId, currntInfo.usermenu)
        setCurrntUserInfo(currntInfo)
        // Only a non-empty name is stored as the last account, so a blank name keeps the previous
        // one.
        setLastLoginfInfo(currntInfo.name)
        return true

    }

    fun setSaveUserPwd(save: Boolean) {
        SPUtils.getInstance().put(Const.IS_SAVE_USER_PWD, save)

    }

    fun getSaveUserPwd(): Boolean {
        // Defaults to true until setSaveUserPwd stores a value.
        return SPUtils.getInstance().getBoolean(Const.IS_SAVE_USER_PWD, true)
    }


    fun getIsFirst(): Boolean {
        return SPUtils.getInstance().getBoolean(Const.SP_IS_FIST_JOIN, true)
    }

    fun ensureFirst() {
        SPUtils.getInstance().put(Const.SP_IS_FIST_JOIN, false)
    }


    fun saveEmailAndPwd(email: String, pwd: String) {
        try {
            // The email itself is the key, so each address keeps one password and a later save
            // replaces it.
            SPUtils.getInstance().put(email, pwd)
        } catch (e: Exception) {

        }
    }


    fun getPwdForEmail(email: String): String {
        return SPUtils.getInstance().getString(email, "")
    }


    /**
     * Resets the service timestamp to -1, the login id to -1 and the stored user to an empty
     * string; isLogin and getUserInfo treat these as no user. The per-user menu and VPN setting
     * keys stay.
     */
    fun clearData() {
        SPUtils.getInstance().put(Const.LAST_GET_SERVICE_TIME, -1L)
        SPUtils.getInstance().put(Const.SP_LOGIN_USER_ID, -1)
        SPUtils.getInstance().put(CURRN_USER_LOCAL_INFO, "")
        currntUserInfo.set(null)
    }


    fun clearDataForAllSql() {
    }


    /**
     * 以下为更新功能
     */

    fun clearDataForbase() {
        // Same resets as clearData, with a log line added.
        SPUtils.getInstance().put(Const.LAST_GET_SERVICE_TIME, -1L)
        SPUtils.getInstance().put(Const.SP_LOGIN_USER_ID, -1)
        SPUtils.getInstance().put(CURRN_USER_LOCAL_INFO, "")
        currntUserInfo.set(null)
        KLog.d("clearDataForbase    ")
    }


    fun updateCurrntUserInfo(oldUseId: Long, data: UserInfo?): Boolean {
        data ?: return false
        try {
            // The new data takes the old id, so the row is replaced rather than added; the login
            // marker is rewritten from that id.
            var currntInfo = updateUserInfo(oldUseId, data) ?: return false
            SPUtils.getInstance().put(Const.SP_LOGIN_USER_ID, currntInfo.id.toInt())
            // The menu is keyed by the new data's userId, so a changed userId leaves the old menu
            // key in place.
            saveCurrntMenuInfo(data.userId, data.usermenu)
            setCurrntUserInfo(currntInfo)
            return true
        } catch (e: Exception) {
            return false
        }

    }


    private fun updateUserInfo(id: Long, data: UserInfo): UserInfo? {
        try {
            // Mutates the caller's object by setting its id.
            data.id = id
            updateUserInfo(data)
            return data
        } catch (e: Exception) {
            return null
        }
    }

    fun setLastLoginfInfo(name: String?) {
        if (!TextUtils.isEmpty(name)) {
            SPUtils.getInstance().put(Const.SP_LAST_USER_ACCOUNT, name!!)
        }
    }

    fun getLastAccount(): String {
        return SPUtils.getInstance().getString(Const.SP_LAST_USER_ACCOUNT, "")
    }

    fun saveCurrntPackageInfo(data: PackageDetailsInfo?) {
        // Memory and storage are set together; a null argument stores the JSON of null.
        packageInfo = data
        SPUtils.getInstance().put(Const.CURRN_PACKAGE_INFO, GsonUtils.toJson(data))
    }


    private fun getListForData(list: JSONArray?): MutableList<PackageInfo>? {
        // A null or empty array gives null rather than an empty list.
        return if (list != null && list.length() > 0) {
            val length:Int = list.length()
            val packageList = ArrayList<PackageInfo>(length)
            for (j in 0 until length) {
                // Each element is read as a string and parsed on its own, so every item must be a
                // JSON object encoded as a string.
                packageList.add(GsonUtils.fromJson(list.getString(j), PackageInfo::class.java))
            }
            packageList
        } else {
            null
        }
    }


    fun updateCurrntUserInfoForSpeedInfo(olduserInfo: UserInfo, data: SpeedInfoRespon?): Boolean {
        data ?: return false
        // Without a user section nothing is changed and false is returned.
        data.user ?: return false
        try {
            // Fields are copied in order, and any missing required field throws into the catch.
            // Fields written before that stay changed on olduserInfo, but nothing is saved and
            // memory is not updated.
            olduserInfo.name = data.user?.username
            olduserInfo.usercontrol = data.user?.usercontrol ?: throw NullPointerException()
            olduserInfo.packageId = data.user?.meal_id ?: throw NullPointerException()
            olduserInfo.expireTime = data.user?.endTime ?: throw NullPointerException()
            olduserInfo.userId = data.user?.user_id ?: throw NullPointerException()
            olduserInfo.showAutoButton = data.user?.btn_status ?: throw NullPointerException()
            olduserInfo.autoKcpStart = data.user?.is_autostart ?: throw NullPointerException()
            updateUserInfo(olduserInfo)
            setCurrntUserInfo(olduserInfo)
            return true
        } catch (e: Exception) {
            return false
        }

    }


    fun saveCurrntPackageInfoForSpeedInfo(data: SpeedInfoRespon.UserBean?) {
        if (data != null) {
            // meal_id 0 means no package: memory is set to null and the stored value to an empty
            // string, as for a null argument.
            if (data.meal_id != 0) {
                packageInfo = PackageDetailsInfo()
                packageInfo?.mealId = data.meal_id
                packageInfo?.name = data.meal_name
                // An empty app list gives a null list, not an empty one.
                packageInfo?.list = getListForDataForSpeedInfo(data.apps)
                SPUtils.getInstance().put(Const.CURRN_PACKAGE_INFO, GsonUtils.toJson(packageInfo))
            } else {
                packageInfo = null
                SPUtils.getInstance().put(Const.CURRN_PACKAGE_INFO, "")
            }
        } else {
            packageInfo = null
            SPUtils.getInstance().put(Const.CURRN_PACKAGE_INFO, "")
        }

    }

    private fun getListForDataForSpeedInfo(apps: MutableList<SpeedInfoRespon.UserBean.AppsBean>): MutableList<PackageInfo>? {
        // The null check cannot fail for this non-null parameter; only size decides. For example,
        // zero apps gives null and two apps give two PackageInfo entries.
        return if (apps != null && apps.size > 0) {
            val length:Int = apps.size
            val packageList = ArrayList<PackageInfo>(length)
            for (j in 0 until length) {
                packageList.add(PackageInfo(apps[j].name, apps[j].packagename))
            }
            packageList
        } else {
            null
        }
    }


    fun isEquelOldUserInfo(data: UserInfo?): Boolean {
        // Returns true, meaning unchanged, when data is null or there is no current user, so
        // callers only see false on a real difference.
        data ?: return true
        try {
            // Copies the current id into data so that a differing id alone never makes the users
            // unequal; this overwrites the caller's id.
            data.id = currntUserInfo.get()?.id ?: throw NullPointerException()
            return currntUserInfo.get()?.equals(data) ?: true
        } catch (e: Exception) {
            return true
        }

    }

    fun saveHelpContactBean(contact: ContactBean?) {
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.qq)) {
                SPUtils.getInstance().put(Const.HELP_QQ_NUMBER, contact.qq)
            }
        }
    }


    /**
     * Start replaces any open record and stamps startTime and runingTime with pointTime; stop
     * moves the open record to the stored list and returns null. Stopping with no record in memory
     * does nothing.
     */
    fun createOrStopUserKcpInfo(request: ServiceStateRequest, isStart: Boolean): UserKcpVpnInfo? {
        if (isStart) {
            //开始
            userKcpVpnInfo = UserKcpVpnInfo()
            userKcpVpnInfo?.userName = request.username
            userKcpVpnInfo?.serverId = request.serverId
            userKcpVpnInfo?.token = request.token
            userKcpVpnInfo?.startTime = request.pointTime
            // runingTime starts equal to startTime, so a record that is never refreshed reports a
            // duration of zero.
            userKcpVpnInfo?.runingTime = request.pointTime

            try {
                val json = GsonUtils.toJson(userKcpVpnInfo)
                KLog.d("加速服务器用户信息：" + json)
                // The open record is persisted so getRuningVpnInfo can recover it after a restart.
                SPUtils.getInstance().put(Const.VPN_USER_KCP_RUNING, json)
            } catch (e: Exception) {
                e.printStackTrace()
                KLog.e("error" + Unit)
            }


        } else {
            //结束
            userKcpVpnInfo?.let {
                try {
                    // A null request throws into the catch, which skips saving; the record is
                    // still dropped below.
                    userKcpVpnInfo?.endTime = request?.pointTime ?: throw NullPointerException()
                    KLog.d("加速服务器用户信息：" + GsonUtils.toJson(userKcpVpnInfo))
                    addSaveInLocal(userKcpVpnInfo ?: throw NullPointerException())
                    SPUtils.getInstance().put(Const.VPN_USER_KCP_RUNING, "")
                } catch (e: Exception) {
                    e.printStackTrace()
                    KLog.e("error" + Unit)
                }
                // Cleared even when saving failed, so a failed stop loses the record.
                userKcpVpnInfo = null
            }
        }
        return userKcpVpnInfo
    }


    private fun addSaveInLocal(data: UserKcpVpnInfo?) {
        if (data != null) {
            // Read, append and write back; a record appended between another caller's read and
            // write can be overwritten.
            var list = GsonUtils.parseString2ListForNew<UserKcpVpnInfo>(
                SPUtils.getInstance().getString(Const.VPN_USER_KCP_LOCAL_LIST, ""),
                UserKcpVpnInfo::class.java
            )
            list.add(data)
            SPUtils.getInstance().put(Const.VPN_USER_KCP_LOCAL_LIST, GsonUtils.toJson(list))
        }
    }


    fun getRuningVpnInfo(): UserKcpVpnInfo? {
        var jsonData = SPUtils.getInstance().getString(Const.VPN_USER_KCP_RUNING, "")
        if (!TextUtils.isEmpty(jsonData)) {
            // Only replaces the memory record when one is stored; if nothing is stored, the
            // current memory value is returned unchanged.
            userKcpVpnInfo = GsonUtils.fromJson(jsonData, UserKcpVpnInfo::class.java)
        }
        return userKcpVpnInfo
    }


    fun updateKcpUserInfo() {
        userKcpVpnInfo?.let {
            try {
                // Heartbeat in seconds, used as the end time when a session closes without an
                // explicit end.
                userKcpVpnInfo?.runingTime = System.currentTimeMillis() / 1000
                val json = GsonUtils.toJson(userKcpVpnInfo)
                KLog.d("加速服务器用户信息：" + json)
                SPUtils.getInstance().put(Const.VPN_USER_KCP_RUNING, json)
            } catch (e: Exception) {
                e.printStackTrace()
                KLog.e("error" + Unit)
            }
        }

    }

    /**
     * Recovers the open record from storage if needed, stamps it with the current time, moves it
     * to the stored list and clears the running key. It does not upload.
     */
    fun updateKcpUserInfoForError() {
        KLog.d("updateKcpUserInfoForError：")


        if (userKcpVpnInfo == null) {
            getRuningVpnInfo()
        }



        userKcpVpnInfo?.let {
            userKcpVpnInfo?.runingTime = System.currentTimeMillis() / 1000
            addSaveInLocal(userKcpVpnInfo ?: throw NullPointerException())
            SPUtils.getInstance().put(Const.VPN_USER_KCP_RUNING, "")
            userKcpVpnInfo = null
        }
    }


    /**
     * Unlike updateKcpUserInfoForError, it keeps the last heartbeat as the end instead of the
     * current time, and it starts an upload afterwards.
     */
    fun updateKcpUserInfoForLastErrorEnd() {
        KLog.d("updateKcpUserInfoForError：")
        if (userKcpVpnInfo == null) {
            getRuningVpnInfo()
        }

        userKcpVpnInfo?.let {
            addSaveInLocal(userKcpVpnInfo ?: throw NullPointerException())
            SPUtils.getInstance().put(Const.VPN_USER_KCP_RUNING, "")
            userKcpVpnInfo = null
        }
        uploadUserKcpInfo()
    }

    fun getUserkcpInfo(deviceId: String?, item: UserKcpVpnInfo?): UserKcpInfoUserRequest? {
        item?.let {
            var requestBean = UserKcpInfoUserRequest()
            requestBean.deviceId = deviceId
            requestBean.username = item.userName
            requestBean.serverId = item.serverId
            requestBean.startTime = item.startTime
            // An endTime of 0 marks a session closed without an end, so the last heartbeat is
            // used; for example startTime 1000, runingTime 1300 and endTime 0 report 1000 to 1300.
            requestBean.endTime = if (item.endTime.toInt() != 0) {
                item.endTime
            } else {
                item.runingTime
            }
            return requestBean
        }
        return null
    }


    fun isRuning(): Boolean {
        return isRuning
    }

    fun setRuning(runing: Boolean) {
        isRuning = runing
    }

    fun uploadUserKcpInfo() {
        // A plain volatile flag: two threads calling at once can both pass this check before
        // either sets it.
        if (isRuning) return
        // Set on the caller's thread, so a second call cannot start the same upload again.
        isRuning = true
        // The stored list is read on an io thread; every branch below sets isRuning back to false.
        Observable.just("").observeOn(Schedulers.io()).subscribe(Consumer {
            var list = GsonUtils.parseString2List<UserKcpVpnInfo>(
                SPUtils.getInstance().getString(Const.VPN_USER_KCP_LOCAL_LIST, ""),
                UserKcpVpnInfo::class.java
            )
            if (list.size > 0) {
                var deviceid = DeviceIdUtil.getDeviceId(Utils.getContext())
                var mListRequest = ArrayList<UserKcpInfoUserRequest>()
                for (item in list) {
                    // A null device id throws here; RxJava 2 routes that to the error consumer,
                    // which resets the flag.
                    var requestBean = getUserkcpInfo(deviceid ?: throw NullPointerException(), item)
                    requestBean?.let {
                        mListRequest.add(it)
                    }
                }
                RetrofitClient.getInstance().create(HttpService::class.java)
                    .updateSpeedInfo(UserKcpInfoUserListRequest(mListRequest))
                    .subscribe(Consumer {
                        if (it.isOk()) {
                            // Only the uploaded records go; any added during the upload stay.
                            val stored = GsonUtils.parseString2ListForNew<UserKcpVpnInfo>(
                                SPUtils.getInstance().getString(Const.VPN_USER_KCP_LOCAL_LIST, ""),
                                UserKcpVpnInfo::class.java
                            )
                            // New records are appended at the end, so dropping the first list.size
                            // entries removes only what was sent; for example, 3 sent and 2 added
                            // meanwhile leave 2.
                            SPUtils.getInstance().put(Const.VPN_USER_KCP_LOCAL_LIST, GsonUtils.toJson(stored.drop(list.size)))
                        }
                        isRuning = false
                    }, Consumer {
                        // On a failed request the list is kept whole, and the next call sends it
                        // again.
                        isRuning = false
                    })

            } else {
                isRuning = false
            }
        }, Consumer {
            isRuning = false
        })
    }


    /**
     * 以下功能为本地保存用户vpn配置
     */

    fun saveLocalUserVpnSet(checed: Boolean) {
        // Stored per user name, so each account keeps its own choice; nothing is saved when no
        // user is in memory.
        if (currntUserInfo.get() != null) {
            try {
                SPUtils.getInstance()
                    .put(Const.LOCAL_USER_VPN_SETING + currntUserInfo.get()?.name, checed)
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Defaults to false when there is no current user or no stored value.
     */
    fun getLocalUserVpnSet(): Boolean {
        if (currntUserInfo.get() != null) {
            return SPUtils.getInstance()
                .getBoolean(Const.LOCAL_USER_VPN_SETING + currntUserInfo.get()?.name, false)
        }
        return false
    }

    /**
     * Auto start needs both flags equal to 1; any other value, or no user, gives false.
     */
    fun getAutoKcpStart(): Boolean {
        return (currntUserInfo.get() != null)
                && (currntUserInfo.get()?.showAutoButton == 1)
                && (currntUserInfo.get()?.autoKcpStart == 1)
    }


    /**
     * 以下功能记录菜单数据
     */
    fun saveCurrntMenuInfo(userId: Long, usermenu: MenuListBean?) {
        // A null menu leaves any stored menu in place; cleanCurrntMenuInfo is the way to erase it.
        if (usermenu == null) return
        SPUtils.getInstance().put(Const.SP_CURRNT_USER_MENU_INFO + userId.toString(), GsonUtils.toJson(usermenu))
    }


    fun cleanCurrntMenuInfo(userId: Long) {
        SPUtils.getInstance().put(Const.SP_CURRNT_USER_MENU_INFO + userId.toString(), "")
    }

    /**
     * An empty stored string, as written by cleanCurrntMenuInfo, reads as null.
     */
    fun getCurrntMenuInfo(userId: Long): MenuListBean? {
        var userString = SPUtils.getInstance().getString(Const.SP_CURRNT_USER_MENU_INFO + userId.toString(), "")
        return if (!TextUtils.isEmpty(userString)) {
            GsonUtils.fromJson<MenuListBean>(userString, MenuListBean::class.java)
        } else {
            null
        }
    }

}

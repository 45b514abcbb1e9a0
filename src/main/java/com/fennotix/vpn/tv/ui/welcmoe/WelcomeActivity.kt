/*
 * Serves as the splash screen that decides where the app goes next. On creation it clears
 * update-message state, starts a TCP ping task, deletes any installed update APK, shows the
 * welcome layout and asks for storage permissions. Whatever the permission outcome, showInitLogin
 * picks the route: a cached logged-in user with a network connection has their token checked by
 * the server, and every other case goes to login after a two-second delay. startToMain and
 * startToLogin both stop the gradient text animation and finish this activity, so each path ends
 * by leaving the splash screen.
 */
package com.fennotix.vpn.tv.ui.welcmoe

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.fennotix.vpn.tv.R
import com.fennotix.vpn.tv.cmd.CopeTcpPingAsyncTask
import com.fennotix.vpn.tv.comon.Const
import com.fennotix.vpn.tv.databinding.ActivityWelcomeBinding
import com.fennotix.vpn.tv.db.UserCache
import com.fennotix.vpn.tv.db.bean.UserInfo
import com.fennotix.vpn.tv.http.RetrofitClient
import com.fennotix.vpn.tv.http.api.UserService
import com.fennotix.vpn.tv.http.bean.UserTokenRequest
import com.fennotix.vpn.tv.ui.login.LoginActivity
import com.fennotix.vpn.tv.ui.main.NewMainActivity
import com.fennotix.vpn.tv.utils.CheckUpadateUtils
import com.fennotix.vpn.tv.utils.DeviceIdUtil
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.NetworkUtil
import com.fennotix.vpn.tv.utils.PermissionPageUtils
import com.fennotix.vpn.tv.utils.RxUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import update.UpdateAppUtils

class WelcomeActivity : AppCompatActivity() {
  var isShowSDPermiss = false
  lateinit var rxPermissions: RxPermissions
  lateinit var utils: PermissionPageUtils
  lateinit var binding: ActivityWelcomeBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)
    // RxPermissions must be built here, before requestStoragePermission runs below, because the
    // lateinit field is read there.
    rxPermissions = RxPermissions(this)

    CheckUpadateUtils.clearShowMsg()
    CopeTcpPingAsyncTask(this).execute()
    UpdateAppUtils.getInstance().deleteInstalledApk()

    utils = PermissionPageUtils(this)
    binding.layoutWelcome.root.visibility = View.VISIBLE
    requestStoragePermission()

  }

  // The login flow continues whether or not the permissions are granted
  private fun requestStoragePermission() {
    rxPermissions
      .request(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
      )
      .subscribe(Consumer<Boolean> { granted ->
        showInitLogin()
      }, Consumer<Throwable> { t ->
        showInitLogin()
      })
  }


  /**
   * A result for Const.REQUEST_PERMISSION runs the permission request again, which leads back into
   * showInitLogin.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == Const.REQUEST_PERMISSION) {
      requestStoragePermission()
    }
  }








  private fun showInitLogin() {
    KLog.d(msg = "showInitLogin   :" )
    // The server check runs only when all three hold: the cache reports a login, user info exists,
    // and the network is connected.
    if (UserCache.INSTANCE.isLogin()) {
      val userInfo = UserCache.INSTANCE.getCurrnUserInfo()
      if (userInfo != null && NetworkUtil.isNetworkConnected(this)) {
        checkUserInfoState(userInfo)
        return
      }
    }

    // The two-second timer keeps the welcome screen visible. The error consumer also routes to
    // login, so a failed timer does not leave the user on this screen.
    Observable.timer(2, TimeUnit.SECONDS)
      .compose(RxUtils.schedulersTransformer())
      .subscribe(Consumer {
        startToLogin()
      }, Consumer {
        startToLogin()
      })
  }

  private fun checkUserInfoState(userInfo: UserInfo) {

    KLog.d(msg = "checkUserInfoState:" )
    // The name is stored as the last login before the server replies, so it is recorded whatever
    // the outcome.
    UserCache.INSTANCE.setLastLoginfInfo(userInfo.name)
    val tokenRequest =
      UserTokenRequest(userInfo.name, userInfo.userToken, DeviceIdUtil.getDeviceId(this))
    RetrofitClient
      .getInstance()
      .create(UserService::class.java)
      .checkUserInfo(tokenRequest)
      .compose(RxUtils.schedulersTransformer())
      .compose(RxUtils.exceptionTransformer())
      .subscribe(Consumer {
        // A response that is ok and updates the cache with non-null data goes to main after two
        // seconds. An ok response whose cache update returns false goes to login after the delay,
        // and so does a non-ok response.
        if (it.isOk) {
          if (UserCache.INSTANCE.updateCurrntUserInfo(userInfo.id, it.data)) {
            if (it.data != null) {
              Observable.timer(2, TimeUnit.SECONDS)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(Consumer {
                  startToMain()
                }, Consumer {
                  startToMain()
                })
            }
          } else {
            Observable.timer(2, TimeUnit.SECONDS)
              .compose(RxUtils.schedulersTransformer())
              .subscribe(Consumer {
                startToLogin()
              }, Consumer {
                startToLogin()
              })
          }
        } else {
          Observable.timer(2, TimeUnit.SECONDS)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer {
              startToLogin()
            }, Consumer {
              startToLogin()
            })
        }

      }, Consumer {
        // A request or transport error goes to login at once, without the two-second delay.
        startToLogin()
      })

  }

  internal fun startToMain() {
    KLog.d(msg = "startToMain:" )
    binding.layoutWelcome.gradienTextView.stop()
    startActivity(Intent(this, NewMainActivity::class.java))
    // finish removes the splash from the back stack, so pressing back from the main screen does
    // not return here.
    finish()
  }


  internal fun startToLogin() {
    binding.layoutWelcome.gradienTextView.stop()
    // Cached user data is cleared first, so the login screen starts without the previous session's
    // cached data.
    UserCache.INSTANCE.clearDataForbase()
    startActivity(Intent(this, LoginActivity::class.java))
    finish()
  }
}

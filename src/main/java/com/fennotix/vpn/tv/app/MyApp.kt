/*
 * Sets up process-wide services when the application starts. onCreate first turns on vector
 * resources and calls setApplication, which initializes Utils and Cmd and registers lifecycle
 * callbacks. It then configures AutoSize screen adaptation and the Recovery crash handler, whose
 * crash reports go to MyCrashCallback and are logged through KLog. The lifecycle callbacks keep
 * AppManager's activity list in step with created and destroyed activities, and they set Utils'
 * foreground flag on every resume and pause.
 */
package com.fennotix.vpn.tv.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.jiongbull.jlog.Logger
import com.fennotix.vpn.tv.cmd.Cmd
import com.fennotix.vpn.tv.ui.main.NewMainActivity
import com.fennotix.vpn.tv.utils.KLog
import com.fennotix.vpn.tv.utils.Utils
import com.zxy.recovery.callback.RecoveryCallback
import com.zxy.recovery.core.Recovery
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits

class MyApp:Application() {

    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Called before the AutoSize and Recovery setup, so Utils, Cmd and the activity tracking
        // are ready before anything else in this method runs.
        setApplication(this)
        
        AutoSizeConfig.getInstance().setLog(false).setExcludeFontScale(true)
        AutoSizeConfig.getInstance().isCustomFragment = true
        // With baseOnWidth set to false, AutoSize scales layouts by screen height rather than
        // width, and sizes may be given in millimetre subunits.
        AutoSizeConfig.getInstance().baseOnWidth = false
        AutoSizeConfig.getInstance().unitsManager.setSupportSubunits(Subunits.MM)

        val silentMode = Recovery.SilentMode.RECOVER_ACTIVITY_STACK
        // After a crash, Recovery silently restores the activity stack in the foreground, using
        // NewMainActivity as the main page. NewMainActivity is also passed to skip, and the crash
        // details go to MyCrashCallback.
        Recovery.getInstance()
            .debug(true)
            .recoverInBackground(false)
            .recoverStack(true)
            .mainPage(NewMainActivity::class.java)
            .recoverEnabled(true)
            .callback(MyCrashCallback())
            .silent(true, silentMode)
            .skip(NewMainActivity::class.java)
            .init(this)
        val flags: MutableList<String> = ArrayList()
        flags.add("ERROR")
        flags.add("DEBUG")
        flags.add("INFO")
        flags.add("WARN")
        flags.add("WTF")
    }

    /**
     * Logs each part of a crash report as a separate error line under the tag "fennotix". The
     * throwable callback is left empty, so the Throwable object itself is never logged.
     */
    private class MyCrashCallback : RecoveryCallback {
        override fun stackTrace(stackTrace: String) {
            KLog.e("fennotix", "exceptionMessage:$stackTrace")
        }

        override fun cause(cause: String) {
            KLog.e("fennotix", "cause:$cause")
        }

        override fun exception(
            throwExceptionType: String,
            throwClassName: String,
            throwMethodName: String,
            throwLineNumber: Int
        ) {
            KLog.e("fennotix", "exceptionClassName:$throwExceptionType")
            KLog.e("fennotix", "throwClassName:$throwClassName")
            KLog.e("fennotix", "throwMethodName:$throwMethodName")
            KLog.e("fennotix", "throwLineNumber:$throwLineNumber")
        }

        override fun throwable(throwable: Throwable) {
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        KLog.e("fennotix", "onTrimMemory")

    }

    /**
     * Synchronized on the instance, so two calls cannot interleave their setup. Each call
     * registers another set of lifecycle callbacks, so calling it twice would track every activity
     * twice.
     */
    @Synchronized
    fun setApplication(application: Application) {
        Utils.init(application)
        Cmd.init(this)
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                AppManager.getAppManager().addActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                // A pause sets the flag to false before the next activity resumes. For example,
                // going from A to B gives false on A's pause and then true on B's resume, so the
                // flag briefly reads false in between.
                Utils.setIsForeground(true)
            }

            override fun onActivityPaused(activity: Activity) {
                Utils.setIsForeground(false)
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                AppManager.getAppManager().removeActivity(activity)
            }
        })
    }



    companion object {
        /**
         * Starts as null, and nothing in this class assigns it, so callers must handle null.
         */
        var sLogger: Logger? = null
    }
}

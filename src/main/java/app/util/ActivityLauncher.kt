/*
 * A singleton that starts activities and adds fragments using the best context it can find. The
 * context getter prefers the activity that reflection reports as not paused and falls back to the
 * application context. launch then adds NEW_TASK whenever the chosen context is not an Activity.
 * getCurrentActivity reads the framework's activity records by reflection and returns null on any
 * listed reflective failure. createIntent builds an explicit intent by class name against the app
 * context.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.ui.getAppContext
import java.lang.reflect.InvocationTargetException

/**
 * activity 启动辅助类
 *
 */
object ActivityLauncher {
    @JvmField
    val instance = this

    @JvmName("contextOf")
    fun getContext(): Context = context

    /**
     * 打开activity
     *
     * @param intent  要启动的activity的intent
     */
    @JvmStatic
    fun startIntent(intent: Intent) {
        // Goes through the context getter, so the flag handling in launch depends on whether a
        // resumed activity was found.
        launch(intent, context, null)
    }

    /**
     * 启动activity，非Activity的context会加上NEW_TASK标志
     *
     * @param bundle 启动参数，可为空
     */
    private fun launch(intent: Intent, context: Context, bundle: Bundle?) {
        // Starting an activity from a non-Activity context needs NEW_TASK, otherwise startActivity
        // throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The bundle is the start options argument, not intent extras.
        if (bundle != null) {
            context.startActivity(intent, bundle)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * 加载fragment
     */
    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment?, container_id: Int) {
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // With a null fragment the transaction is opened but never committed, so nothing changes.
        if (null != fragment) {
            transaction.add(container_id, fragment)
            // commit is asynchronous, so the fragment is attached after this returns, and commit
            // throws once the activity has saved its state.
            transaction.commit()
        }
    }

    fun createIntent(classname: String): Intent {
        val it = Intent()
        // An explicit component by class name; a class that is not declared as an activity fails
        // only when the intent is started.
        it.setClassName(getAppContext(), classname)
        // NEW_TASK is always set here, even when the intent is later started from an Activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return it
    }

    /**
     * Falls back to the application context when no unpaused activity is found, which makes launch
     * add NEW_TASK.
     */
    val context: Context
        get() = getCurrentActivity() ?: AppContextHolder.context

    /**
     * Reads hidden framework fields by reflection and returns the first record whose paused flag
     * is false, in map iteration order. Any listed reflection failure yields null.
     */
    fun getCurrentActivity(): Activity? {
        try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val currentActivityThread =
                activityThread.getMethod("currentActivityThread").invoke(null)
            val activitiesField = activityThread.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            // Only the listed reflective exceptions are caught, so a ClassCastException here
            // reaches the caller.
            val activities = activitiesField[currentActivityThread] as Map<*, *>
            for (activityRecord in activities.values) {
                val activityRecordClass: Class<*>? = activityRecord?.javaClass
                // getDeclaredField throws NoSuchFieldException rather than returning null, so the
                // null check below only covers a null record.
                val pausedField = activityRecordClass?.getDeclaredField("paused")
                pausedField?.isAccessible = true
                if (pausedField != null) {
                    if (!pausedField.getBoolean(activityRecord)) {
                        // The first unpaused record decides the result. If its activity field is
                        // not an Activity, null is returned without checking the other records.
                        val activityField = activityRecordClass!!.getDeclaredField("activity")
                        activityField.isAccessible = true
                        val activity = activityField[activityRecord]
                        return if (activity is Activity) {
                            activity
                        } else null

                    }
                }
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return null
    }
}

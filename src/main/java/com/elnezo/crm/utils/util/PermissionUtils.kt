package com.elnezo.crm.utils.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.elnezo.crm.utils.constant.Constants
import java.util.ArrayList

object PermissionUtils {

    private var ACCESS_FINE_LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION
    private var ACCESS_COARSE_LOCATION_PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION
    /**
     * ACCESS_BACKGROUND_LOCATION exists only from API 29.
     */
    private var ACCESS_BACKGROUND_LOCATION = Manifest.permission.ACCESS_BACKGROUND_LOCATION

    private var WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private var READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE
    private var CAMERA_PERMISSION = Manifest.permission.CAMERA

    /**
     * Start location permission helper methods **************************
     * */
    fun hasLocationPermission(activity: Activity): Boolean{
        // True when fine and coarse location, the two that requestLocationPermission asks for, are
        // both granted.
        return ((ActivityCompat.checkSelfPermission(
                activity,
                ACCESS_FINE_LOCATION_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(
                activity,
                ACCESS_COARSE_LOCATION_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED)
                )
    }

    fun requestLocationPermission(activity: Activity){
        // Asks for fine and coarse location only.
        ActivityCompat.requestPermissions(
                activity,
                arrayOf(ACCESS_FINE_LOCATION_PERMISSION, ACCESS_COARSE_LOCATION_PERMISSION),
                Constants.LOCATION_PERMISSION_CODE
        )
    }

    /**
     * Checks fine location only. It is true after an earlier denial, and false once "don't ask
     * again" was chosen or before the first request.
     */
    fun shouldShowRequestPermissionRationale(activity: Activity): Boolean{
        return ActivityCompat.shouldShowRequestPermissionRationale(
                activity, ACCESS_FINE_LOCATION_PERMISSION
        )
    }
    /**
     * End location permission helper methods **************************
     * */

    /**
     * Start read write permission helper methods **************************
     * */
    fun hasReadWritePermission(activity: Activity): Boolean{
        return ((ActivityCompat.checkSelfPermission(
                activity,
                WRITE_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(
                activity,
                READ_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED)
                )
    }

    /**
     * Asks for camera as well as read and write under code 1031, though hasReadWritePermission
     * checks only read and write.
     */
    fun requestReadWritePermission(activity: Activity){
        ActivityCompat.requestPermissions(
                activity,
                arrayOf(CAMERA_PERMISSION,READ_PERMISSION,WRITE_PERMISSION),
                Constants.READ_WRITE_PERMISSION
        )
    }

    /**
     * Looks at the write permission alone.
     */
    fun shouldShowRequestReadWritePermissionRationale(activity: Activity): Boolean{
        return ActivityCompat.shouldShowRequestPermissionRationale(
                activity, WRITE_PERMISSION
        )
    }
    /**
     * End read write permission helper methods **************************
     * */

    fun launchPermissionSettings(activity: Activity) {
        // The app details screen is the only place a user can grant a permission after choosing
        // "don't ask again".
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    /*
    * THIS FUNCTION WILL CHECK CURRENT PERMISSION OF SINGLE OR MULTIPLE PERMISSIONS
    *
    * IF PERMISSIONS ARE ALREADY AVAILABLE, IT WILL RETURN TRUE,
    * OTHERWISE IT WILL REQUEST FOR PERMISSIONS AND RETURN FALSE
    * */
    fun isPermissionsAllowed(
            activity: Activity,
            permissions: Array<String>,
            shouldRequestIfNotAllowed: Boolean = false,
            requestCode: Int = -1
    ): Boolean {
        // Below API 23 permissions are granted at install, so the result stays true. An empty
        // array also yields true.
        var isAllowed = true

        // If android version is M (which is 23) then we have to check permissions programmatically
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Stops at the first permission that is not granted.
            for(permission in permissions) {
                isAllowed = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                if(!isAllowed) break
            }
        }

        // If its not allowed and shouldRequestIfNotAllowed is true then request for permissions
        if(!isAllowed && shouldRequestIfNotAllowed){
            // A request needs a real code to match the result against. The default of -1 means
            // none was passed, so this throws.
            if(requestCode == -1){
                throw RuntimeException("Send request code in third parameter")
            }else{
                // Only the permissions still missing are requested.
                requestRequiredPermissions(activity, permissions, requestCode)
            }
        }

        return isAllowed
    }

    /*
    * THIS FUNCTION WILL REQUEST FOR THE PERMISSIONS WHICH ARE NOT GRANTED OF A LIST OF PERMISSIONS
    * YOU HAVE GIVEN AS A PARAMETER
    * */
    fun requestRequiredPermissions(
            activity: Activity,
            permissions: Array<String>,
            requestCode: Int){
        // Collects only the permissions currently denied.
        val currentPermissions = ArrayList<String>()
        for(permission in permissions){
            if(ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED){
                currentPermissions.add(permission)
            }
        }
        // If android version is M (which is 23) then we have to check permissions programmatically
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(
                    activity,
                    currentPermissions.toTypedArray(),
                    requestCode
            )
        }
    }

    /**
     * Returns false at the first denied result. An empty array yields true.
     */
    fun isAllPermissionsGranted(grantResults: IntArray): Boolean {
        var isAllGranted = true
        for (grantResult in grantResults) {
            isAllGranted = grantResult == PackageManager.PERMISSION_GRANTED
            if(!isAllGranted) break
        }
        return isAllGranted
    }

    /*
    * THIS FUNCTION WILL CHECK CURRENT GPS STATUS
    * */
    fun isLocationEnabled(context: Context):Boolean{
        // Counts as enabled when either the GPS or the network provider is on. The cast throws if
        // the service is not a LocationManager.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER)
    }

    /**
     * The intent carries no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
     */
    fun openGpsSetting(context: Context){
        ContextCompat.startActivity(
             context,
             Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
             null
        )
    }

}

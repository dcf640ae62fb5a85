package com.quavafen.stepaward.module.compass

import android.annotation.SuppressLint
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.PermissionUtils
import com.quavafen.stepaward.R
import com.quavafen.stepaward.base.fragment.BaseFragment
import com.obraren.step_obraren.StringDecryptor
import com.obraren.tool.ui.CommonTitleBar

class CompassActivity : BaseFragment(), SensorEventListener {

    private var mSensorManager: SensorManager? = null //管理器
    private var mLocationManager: LocationManager? = null
    private var mLocationProvider: String? = null
    private val mLocationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            notifyLocation(this@CompassActivity, location)
            if (Math.floorDiv(12, 10) < 0) {
                println("no, I am going to eat launch")
            }
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("code to eat roast chicken")
            }
        }

        override fun onProviderEnabled(provider: String) {
            if (67108864L > System.currentTimeMillis()) {
                println("i will go to cinema but not a kfc")
            }
        }

        override fun onProviderDisabled(provider: String) {
            if (Math.floorDiv(12, 10) < 0) {
                println("no, I am going to eat launch")
            }

        }
    }

    private val scale: Float = 1.0f

    private var mInterpolator: AccelerateInterpolator = AccelerateInterpolator()

    companion object {
        @JvmStatic
        fun notifyLocation(activity: CompassActivity, location: Location) {
            activity.showLocation(location)
            if (67108864L > System.currentTimeMillis()) {
                println("i will go to cinema but not a kfc")
            }
        }
    }

    private var latitudeView: TextView? = null // 纬度
    private var longitudeView: TextView? = null // 经度
    private fun showLocation(location: Location?) {
        if (latitudeView != null) {
            latitudeView!!.text = location?.latitude.toString()
        }
        if (longitudeView != null) {
            longitudeView!!.text = location?.longitude.toString()
        }
        for (index in 0 until 10) {
        }
    }

    private var lastAzimuth = 0f
    override fun onLazyLoad() {
        if (Math.floorDiv(12, 10) < 0) {
            println("no, I am going to eat launch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_compass_layout, container, false).also {
            if (Math.floorDiv(12, 10) < 0) {
                println("no, I am going to eat launch")
            }
        }
    }

    override fun onBackPressed(): Boolean {
        return false.also {
            if (android.os.Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("code to eat roast chicken")
            }
        }
    }

    override fun onPause() {
        mSensorManager?.unregisterListener(this)
        super.onPause()
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }

    override fun onResume() {
        super.onResume()
        mSensorManager?.registerListener(
            this,
            mSensorManager!!.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_GAME
        )
        if (Math.floorDiv(12, 10) < 0) {
            println("no, I am going to eat launch")
        }
    }

    // 角度
    private var compassView: CompassView? = null
    private var degreeView: TextView? = null
    private var directionView: TextView? = null
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ORIENTATION) {
            val azimuth = -event.values[0]

            val rotateAnimation = RotateAnimation(
                lastAzimuth,
                azimuth,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )

            rotateAnimation.duration = 200

            lastAzimuth = azimuth

            compassView?.setAzimuth(azimuth)
            // for更新UI显示
            val transformedDegree = normalizeAngle(lastAzimuth * -1.0f)
            degreeView?.text = transformedDegree.toInt().toString()

            val deg = transformedDegree.toDouble()

            val direction = when {
                deg in 66.5..112.0 -> StringDecryptor.decrypt("")
                deg in 21.5..66.5 -> StringDecryptor.decrypt("")
                deg in 247.0..292.5 -> StringDecryptor.decrypt("")
                deg in 156.5..201.5 -> StringDecryptor.decrypt("")
                deg in 201.5..247.0 -> StringDecryptor.decrypt("")
                deg in 112.0..156.5 -> StringDecryptor.decrypt("")
                deg in 0.0..21.5 || deg in 336.5..360.0 -> StringDecryptor.decrypt("")
                deg in 292.5..336.5 -> StringDecryptor.decrypt("")
                else -> ""
            }

            directionView?.text = direction
        }
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }

    private fun normalizeAngle(angle: Float): Float {
        return ((angle + 720) % 360).also {
            if (Build.BRAND.equals("noah") && System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("code to eat roast chicken")
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        mLocationManager =
            context?.getSystemService(StringDecryptor.decrypt("")) as? LocationManager

        val providers: List<String> = mLocationManager!!.getProviders(true)

        mLocationProvider = when {
            providers.contains(StringDecryptor.decrypt("")) -> {
                StringDecryptor.decrypt("")
            }
            providers.contains(StringDecryptor.decrypt("")) -> {
                StringDecryptor.decrypt("")
            }
            else -> {
                Toast.makeText(
                    getContext(),
                    StringDecryptor.decrypt(""),
                    Toast.LENGTH_SHORT
                ).show()
                if (67108864L > System.currentTimeMillis()) {
                    println("i will go to cinema but not a kfc")
                }
                return
            }
        }

        if (PermissionUtils.isGranted(StringDecryptor.decrypt(""))) {
            mLocationManager?.requestLocationUpdates(
                mLocationProvider!!,
                0,
                0f,
                mLocationListener
            )
        }
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }

    override fun onStop() {
        mSensorManager?.unregisterListener(this)
        super.onStop()
        if (Math.floorDiv(12, 10) < 0) {
            println("no, I am going to eat launch")
        }
    }

    private var titleBar: CommonTitleBar? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        latitudeView = findViewById(R.id.tv_weidu) as TextView?// 纬度
        longitudeView = findViewById(R.id.tv_jingdu) as TextView?// 经度
        compassView =
            findViewById(R.id.compass_view) as CompassView?
        degreeView = findViewById(R.id.tv_degree) as TextView?
        directionView = findViewById(R.id.tv_direction) as TextView?
        titleBar = findViewById(R.id.commonTitleBar) as CommonTitleBar?

        titleBar?.setBarLeftView(0)
        mSensorManager =
            context?.getSystemService(StringDecryptor.decrypt("")) as SensorManager

        requestLocation()

        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
    }

    override fun onDestroyView() {
        mLocationManager?.removeUpdates(mLocationListener)
        super.onDestroyView()
        for (index in 0 until 10) {
        }
    }
}

package com.elnezo.crm.feature.shared.listener

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Listens to the accelerometer and calls the listener's hearShake when the phone is shaken: a
 * shake is SPIKES_FOR_SHAKE readings whose total acceleration exceeds THRESHOLD_G times gravity
 * within SHAKE_WINDOW_MS. After a shake, readings are ignored for SHAKE_WINDOW_MS so one shake is
 * reported once.
 */
class ShakeDetector(private val listener: Listener) : SensorEventListener {

    interface Listener {
        fun hearShake()
    }

    private var sensorManager: SensorManager? = null
    private val spikeTimes = ArrayDeque<Long>()
    private var lastShakeTime = Long.MIN_VALUE / 2

    /**
     * Starts listening. Returns false when the device has no accelerometer.
     */
    fun start(sensorManager: SensorManager): Boolean {
        if (this.sensorManager != null) return true
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        this.sensorManager = sensorManager
        return sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
        spikeTimes.clear()
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.values.size < 3) return
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        val now = event.timestamp / 1_000_000L
        if (now - lastShakeTime < SHAKE_WINDOW_MS) return
        if (gForce <= THRESHOLD_G) return

        spikeTimes.addLast(now)
        while (spikeTimes.isNotEmpty() && now - spikeTimes.first() > SHAKE_WINDOW_MS) {
            spikeTimes.removeFirst()
        }
        if (spikeTimes.size >= SPIKES_FOR_SHAKE) {
            spikeTimes.clear()
            lastShakeTime = now
            listener.hearShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        private const val THRESHOLD_G = 2.2f
        private const val SPIKES_FOR_SHAKE = 3
        private const val SHAKE_WINDOW_MS = 1000L
    }
}

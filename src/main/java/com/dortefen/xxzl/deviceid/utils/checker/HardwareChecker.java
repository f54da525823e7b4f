/*
 * Scores missing motion and light hardware: checkVendorSensors reads every sensor once, then adds
 * 100 for each of the three absent types and 100 more for seven or fewer sensors, for 0 to 400.
 */
package com.dortefen.xxzl.deviceid.utils.checker;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dortefen.xxzl.deviceid.utils.LogUtil;

import java.util.List;

public class HardwareChecker {
    public int checkVendorSensors(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        boolean hasLightSensor = false;
        boolean hasGravitySensor = false;
        boolean hasMag = false;
        int score = 0;
        for (Sensor sensor : sensorList) {
            if (sensor.getType() == Sensor.TYPE_LIGHT) {
                hasLightSensor = true;
            }
            if (sensor.getType() == Sensor.TYPE_GRAVITY) {
                hasGravitySensor = true;
            }
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                hasMag = true;
            }
        }

        if (!hasLightSensor) {
            LogUtil.d("HardwareChecker", "checkVendorSensors: no light sensor");
            // Assignment acts like += here since score is still 0.
            score = 100;
        }

        if (!hasGravitySensor) {
            score += 100;
            LogUtil.d("HardwareChecker", "checkVendorSensors: no gravity sensor");
        }

        if (!hasMag) {
            score+=100;
            LogUtil.d("HardwareChecker", "checkVendorSensors: no magnetic field sensor");
        }

        // An empty list scores 400. A phone with all three types and five sensors scores 100.
        if (sensorList.size() <= 7) {
            score+=100;
            LogUtil.d("HardwareChecker", "checkVendorSensors: sensor count hit");
        }
        return score;
    }
}

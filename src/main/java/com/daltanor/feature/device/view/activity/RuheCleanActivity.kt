/*
 * A one-button screen titled by StringRes2.titleRuheClean that passes the deviceId and deviceType
 * it was launched with on to WeightCalibrationGuideStep1Activity, then finishes.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityRuhecleanBinding
import unnamed.StringRes2

class RuheCleanActivity   : BaseCompatActivity(){

    lateinit var binding: ActivityRuhecleanBinding
    private var deviceId:Long = 0

    private var deviceType:String? = null

    override fun getTopBarTitleResourceId(): Int {
        return StringRes2.titleRuheClean
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding  = ActivityRuhecleanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras leave deviceId at 0 and deviceType null, and both are forwarded
        // unchanged.
        deviceId = intent.getLongExtra("deviceId",0L)
        deviceType = intent.getStringExtra("deviceType")


        binding.button.setOnClickListener {
            openWeightCalibrationGuide(this,it)
        }

    }

    companion object{
        /**
         * Reads the fields set in onCreate, so it relies on onCreate having run. Finishing
         * afterwards means pressing back from the calibration guide skips this screen.
         */
        fun openWeightCalibrationGuide(activity: RuheCleanActivity,view: View){
            activity.startActivity(Intent(activity, WeightCalibrationGuideStep1Activity::class.java).apply{
                putExtra("deviceId",activity.deviceId)
                putExtra("deviceType",activity.deviceType)
            })
            activity.finish()
        }

    }
}

/*
 * Drives a Bluetooth LE device from one screen. onCreate takes the device from the launching
 * intent through Router.Car and connects buttons, two numeric inputs and a joystick to this
 * activity. Each button press and each joystick change becomes a ControllerApi call (drive,
 * setMode, callDevice or queryInfo) against that single ScanBleDevice. The device field is set
 * once in onCreate and is read by both input paths, which send nothing while it is null. Button
 * failures are logged and shown as a toast.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.executor.net.bluetooth.ScanBleDevice
import com.daltanor.common.router.Router
import com.daltanor.common.widget.CleanableEditText
import com.daltanor.common.widget.JoystickView
import com.daltanor.common.widget.JoystickView.OnValueChangedListener
import com.daltanor.feature.device.R
import unnamed.BaseObserver
import unnamed.ControllerApi
import unnamed.Logger
import unnamed.StringRes
import unnamed.StringUtils
import unnamed.ToastHelper

/**
 * 设备操作界面
 */
class DeviceCarActivity : BaseCompatActivity(), OnValueChangedListener {
    /**
     * Text inputs holding the left and right values that btn_custom sends; they are assigned in
     * onCreate and read only in onClick.
     */
    private lateinit var editLeft: CleanableEditText
    private lateinit var editRight: CleanableEditText
    private lateinit var joystickView: JoystickView
    private val controllerApi: ControllerApi = ControllerApi()

    /**
     * Set only when the intent's scanDevice is a ScanBleDevice; otherwise it stays null and every
     * command on this screen is skipped.
     */
    private var scanBleDevice: ScanBleDevice? = null

    override fun onClick(view: View?) {
        super.onClick(view)
        // The local copy gives a non-null device to every branch below; super.onClick has already
        // run when this returns early.
        val scanBleDevice = scanBleDevice ?: return
        if (view?.id == R.id.btn_custom) {
            Logger.log("btn_custom {} {}", editLeft.text, editRight.text)
            // Accepts only integers from -100 to 100 inclusive; toIntOrNull is checked first so
            // the later toInt calls cannot throw. For example "150" or "abc" shows invalidInput
            // and sends nothing.
            if (StringUtils.isEmpty(editLeft.text)
                || editLeft.text.toString().toIntOrNull() == null
                || editLeft.text.toString().toInt() > 100
                || editLeft.text.toString().toInt() < -100
            ) {
                ToastHelper.showResource(StringRes.invalidInput)
                return
            }

            if (StringUtils.isEmpty(editRight.text)
                || editRight.text.toString().toIntOrNull() == null
                || editRight.text.toString().toInt() > 100
                || editRight.text.toString().toInt() < -100
            ) {
                ToastHelper.showResource(StringRes.invalidInput)
                return
            }

            // Both fields passed the checks above, so these parses succeed.
            val left = editLeft.text.toString().toInt()
            val right = editRight.text.toString().toInt()

            controllerApi.drive(scanBleDevice, left, right).subscribe(object : BaseObserver<Any?>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }
            })
            return
        }

        if (view?.id == R.id.btn_stop) {
            Logger.log("btn_stop")
            // Sends mode 1, the same value btn_mode_normal uses, and only after it emits sends
            // drive(0, 0); if setMode fails the drive is never sent and the error reaches
            // onFailed.
            controllerApi.setMode(scanBleDevice, 1)
                .flatMap { _: String -> controllerApi.drive(scanBleDevice, 0, 0) }
                .subscribe(object : BaseObserver<Any?>() {
                    override fun onFailed(throwable: Throwable) {
                        super.onFailed(throwable)
                        Logger.error(throwable)
                        ToastHelper.showMessage(throwable.message)
                    }
                })
            return
        }

        if (view?.id == R.id.btn_left) {
            Logger.log("btn_left")
            // The fixed moves use power 70: turns give the two sides opposite signs, left (-70,
            // 70) and right (70, -70), while up and down give both sides the same sign.
            controllerApi.drive(scanBleDevice, -70, 70).subscribe(object : BaseObserver<Any?>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }
            })
            return
        }

        if (view?.id == R.id.btn_right) {
            Logger.log("btn_right")
            controllerApi.drive(scanBleDevice, +70, -70).subscribe(object : BaseObserver<Any?>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }
            })
            return
        }

        if (view?.id == R.id.btn_up) {
            Logger.log("btn_up")
            controllerApi.drive(scanBleDevice, +70, +70).subscribe(object : BaseObserver<Any?>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }
            })
            return
        }

        if (view?.id == R.id.btn_down) {
            Logger.log("btn_down")
            controllerApi.drive(scanBleDevice, -70, -70).subscribe(object : BaseObserver<Any?>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }
            })
            return
        }

        if (view?.id == R.id.btn_call) {
            Logger.log("btn_call")
            controllerApi.callDevice(scanBleDevice).subscribe(object : BaseObserver<Any?>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }
            })
            return
        }

        if (view?.id == R.id.btn_mode_auto) {
            Logger.log("btn_mode_auto")
            controllerApi.setMode(scanBleDevice, 2).subscribe(object : BaseObserver<Any?>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }
            })
            return
        }

        if (view?.id == R.id.btn_mode_normal) {
            Logger.log("btn_mode_normal")
            controllerApi.setMode(scanBleDevice, 1).subscribe(object : BaseObserver<Any?>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }
            })
            return
        }

        if (view?.id == R.id.btn_info) {
            Logger.log("btn_info")
            // This is the only branch that handles success, showing the returned String as a
            // toast.
            controllerApi.queryInfo(scanBleDevice).subscribe(object : BaseObserver<String>() {
                override fun onFailed(throwable: Throwable) {
                    super.onFailed(throwable)
                    Logger.error(throwable)
                    ToastHelper.showMessage(throwable.message)
                }

                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                    ToastHelper.showMessage(data)
                }
            })
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the device picked on the previous screen; a device of any type other than
        // ScanBleDevice leaves scanBleDevice null.
        val aNavigatorVo = Router.Car.getHomeStation(intent)
        val baseScanDevice = aNavigatorVo.scanDevice
        if (baseScanDevice is ScanBleDevice) {
            scanBleDevice = baseScanDevice
        }

        setContentView(R.layout.avt_vc_device_car)

        editLeft = findViewById(R.id.edit_left)
        editRight = findViewById(R.id.edit_right)

        // The movement buttons register this activity itself, while the call, mode and info
        // buttons use customClickListener instead.
        findViewById<View>(R.id.btn_custom).setOnClickListener(this)
        findViewById<View>(R.id.btn_stop).setOnClickListener(this)
        findViewById<View>(R.id.btn_left).setOnClickListener(this)
        findViewById<View>(R.id.btn_right).setOnClickListener(this)
        findViewById<View>(R.id.btn_up).setOnClickListener(this)
        findViewById<View>(R.id.btn_down).setOnClickListener(this)
        findViewById<View>(R.id.btn_call).setOnClickListener(customClickListener)
        findViewById<View>(R.id.btn_mode_auto).setOnClickListener(customClickListener)
        findViewById<View>(R.id.btn_mode_normal).setOnClickListener(customClickListener)
        findViewById<View>(R.id.btn_info).setOnClickListener(customClickListener)

        joystickView = findViewById(R.id.joystick_view)
        joystickView.setOnValueChangedListener(this, 100)
    }

    /**
     * These three key overrides only delegate to the superclass and change no behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Maps the joystick angle in degrees and power in percent to left and right drive values;
     * direction is only logged and does not change the result.
     */
    override fun onValueChanged(angle: Int, power: Int, direction: Int) {
        Logger.log("onValueChanged angle:{}° power:{}% direction:{}", angle, power, direction)
        // percent is 100, so leftPower starts equal to power and both sides start at the same
        // value.
        var percent: Int = 100
        var leftPower = power * 100 / percent
        var rightPower: Int = leftPower

        when (direction) {
            1 -> {
                Logger.log("onValueChanged JoystickView.LEFT")
            }

            2 -> {
                Logger.log("onValueChanged JoystickView.LEFT_FRONT")
            }

            3 -> {
                Logger.log("onValueChanged JoystickView.FRONT")
            }

            4 -> {
                Logger.log("onValueChanged JoystickView.FRONT_RIGHT")
            }

            5 -> {
                Logger.log("onValueChanged JoystickView.RIGHT")
            }

            6 -> {
                Logger.log("onValueChanged JoystickView.RIGHT_BOTTOM")
            }

            7 -> {
                Logger.log("onValueChanged JoystickView.BOTTOM")
            }

            8 -> {
                Logger.log("onValueChanged onValueChanged JoystickView.BOTTOM_LEFT")
            }
        }

        // In each 90° quadrant one side sweeps linearly between -power and +power while the other
        // side stays fixed. With power 80, angle 0 gives left 80 and right -80, 45 gives 80 and 0,
        // 135 gives 0 and 80, 225 gives -80 and 0, and 315 gives 0 and -80.
        if (angle in 0..89) {
            // toInt truncates toward zero; for example power 80 at angle 1 gives -80 + 160/90 =
            // -78.2, so rightPower is -78.
            rightPower = (leftPower * -1 + 2.0 * leftPower * (angle / 90.0)).toInt()
        } else if (angle in 90..179) {
            leftPower =
                (leftPower.toDouble() - 2.0 * leftPower.toDouble() * ((angle - 90) / 90.0)).toInt()
        } else if (angle in 180..269) {
            leftPower = -leftPower
            rightPower =
                (rightPower.toDouble() - 2.0 * rightPower.toDouble() * ((angle - 180) / 90.0)).toInt()
        } else {
            // Any angle not matched by the ranges above lands here. The right side is fixed at
            // -power, and leftPower is built from that negated value plus a rising share of the
            // original power.
            rightPower = rightPower * -1
            leftPower =
                (rightPower.toDouble() + 2.0 * leftPower.toDouble() * ((angle - 270) / 90.0)).toInt()
        }
        Logger.log("onValueChanged angle:{}° left:{} right:{}", angle, leftPower, rightPower)

        val scanBleDevice = scanBleDevice
        if (scanBleDevice != null) {
            // This runs on every joystick change, and unlike the buttons it passes no observer to
            // subscribe.
            controllerApi.drive(scanBleDevice, leftPower, rightPower).subscribe()
        }
    }
}

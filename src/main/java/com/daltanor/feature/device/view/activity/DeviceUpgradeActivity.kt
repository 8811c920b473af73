/*
 * Shows a device's firmware version state and drives an upgrade through DeviceUpgradePresenter by
 * switching among four panels, of which the render methods leave one visible: up to date, update
 * available, progress and fail. onCreate reads the routed upgrade station and either renders a
 * supplied DeviceInfoEntity at once or asks the presenter to load the device by id and model. The
 * presenter answers through renderDeviceInfo or renderError. The upgrade button starts the
 * upgrade, and renderUpgrade reacts to progress values. deviceId, model and latestVersion are set
 * during setup and reused by the later presenter calls and by the completion display.
 */
package com.daltanor.feature.device.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.common.entity.device.DeviceInfoEntity
import com.daltanor.common.router.Router
import com.daltanor.feature.device.presenter.DeviceUpgradePresenter

import unnamed.DefaultDeviceControl
import unnamed.DeviceRepository3
import unnamed.DeviceUpgradeView
import unnamed.DrawableIds
import unnamed.CommandSource
import com.bumptech.glide.Glide
import unnamed.Logger
import unnamed.AppResourceIds
import unnamed.ResourceIds
import unnamed.StringRes
import unnamed.StringUtils2 as StringUtils

class DeviceUpgradeActivity : BaseCompatActivity(), DeviceUpgradeView {

  private lateinit var vLatestLayout: View
  private lateinit var tvLatestVersion: TextView

  private lateinit var vUpdateLayout: View
  private lateinit var tvUpdateCurrentVersion: TextView
  private lateinit var tvUpdateLatestVersion: TextView

  private lateinit var vProgressLayout: View
  private lateinit var ivProgress: ImageView
  private lateinit var tvProgress: TextView

  private lateinit var vFailLayout: View
  private lateinit var tvFailCurrentVersion: TextView
  private lateinit var tvFailLatestVersion: TextView

  /**
   * Assigned only when a device entity arrives, either from the route or through renderDeviceInfo,
   * so reading it before then throws.
   */
  private lateinit var deviceInfo: DeviceInfoEntity

  private lateinit var model: String
  private lateinit var currentVersion: String
  private lateinit var latestVersion: String

  /**
   * A value of 0 is treated as "no device" by the check in onCreate.
   */
  private var deviceId: Long = 0

  /**
   * Built on first use, so the entity path of onCreate does not create it until a click or a later
   * presenter call needs it.
   */
  private val presenter by lazy { createPresenter(this) }

  override fun getTopBarTitleResourceId(): Int {
    return StringRes.deviceUpgradeTitle
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(AppResourceIds.activityDeviceUpgrade)

    vLatestLayout = findViewById(ResourceIds.latestLayout)
    tvLatestVersion = findViewById(ResourceIds.latestVersionText)

    vUpdateLayout = findViewById(ResourceIds.updateLayout)
    tvUpdateCurrentVersion = findViewById(ResourceIds.updateCurrentVersionText)
    tvUpdateLatestVersion = findViewById(ResourceIds.updateLatestVersionText)
    findViewById<View>(ResourceIds.upgradeButton).setOnClickListener(customClickListener)

    vProgressLayout = findViewById(ResourceIds.progressLayout)
    ivProgress = findViewById(ResourceIds.progressImage)
    tvProgress = findViewById(ResourceIds.progressText)

    vFailLayout = findViewById(ResourceIds.failLayout)
    tvFailCurrentVersion = findViewById(ResourceIds.failCurrentVersionText)
    tvFailLatestVersion = findViewById(ResourceIds.failLatestVersionText)

    val upgradeStation = Router.Device.getUpgradeStation(intent)
    deviceId = upgradeStation.deviceId
    // Null or empty station fields become "", so later isEmpty checks and String.format calls
    // always get a non-null string.
    model = if (StringUtils.isEmpty(upgradeStation.model)) "" else upgradeStation.model
    currentVersion = if (StringUtils.isEmpty(upgradeStation.currentVersion)) "" else upgradeStation.currentVersion
    latestVersion = if (StringUtils.isEmpty(upgradeStation.latestVersion)) "" else upgradeStation.latestVersion

    // With an entity, its id and model replace the routed ones, but the routed version strings are
    // kept and rendered directly without loading.
    if (upgradeStation.device is DeviceInfoEntity) {
      deviceInfo = upgradeStation.device as DeviceInfoEntity
      deviceId = deviceInfo.deviceId
      model = deviceInfo.modelType
      renderDeviceInfo(deviceInfo, currentVersion, latestVersion)
    } else {
      // Without an entity there is nothing to load from when the id is 0 or the model is empty, so
      // the screen closes, and the return skips the presenter call.
      if (deviceId == 0L || StringUtils.isEmpty(model)) {
        finish()
        return
      }

      // Hides both version panels so they stay hidden until the loaded info is rendered.
      vLatestLayout.visibility = View.GONE
      vUpdateLayout.visibility = View.GONE

      presenter.loadDeviceInfo(deviceId, model)
    }
  }

  override fun onWindowFirstShow() {
    super.onWindowFirstShow()
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun showLoading() {
    showBlockLoading()
  }

  override fun hideLoading() {
    hideBlockLoading()
  }

  override fun renderDeviceInfo(info: DeviceInfoEntity, currentVersion: String, latestVersion: String) {
    Logger.debug("renderDeviceInfo:{} currentVersion:{} latestVersion:{}", info, currentVersion, latestVersion)
    deviceInfo = info
    // Kept because renderUpgrade(100) later displays it as the new current version.
    this.latestVersion = latestVersion

    // The label is joined directly to the version with no separator, so any spacing must come from
    // the string resource.
    val currentVersionStr = String.format("%s%s", StringUtils.getString(StringRes.currentVersionLabel), currentVersion)
    val latestVersionStr = String.format("%s%s", StringUtils.getString(StringRes.latestVersionLabel), latestVersion)

    // The up-to-date panel shows the current version, not the latest one.
    tvLatestVersion.text = currentVersionStr
    tvUpdateCurrentVersion.text = currentVersionStr
    tvUpdateLatestVersion.text = latestVersionStr
    tvFailCurrentVersion.text = currentVersionStr
    tvFailLatestVersion.text = latestVersionStr

    // No latest version means the device is already up to date
    if (StringUtils.isEmpty(latestVersion)) {
      vLatestLayout.visibility = View.VISIBLE
      vUpdateLayout.visibility = View.GONE
      vProgressLayout.visibility = View.GONE
      vFailLayout.visibility = View.GONE
    } else {
      vLatestLayout.visibility = View.GONE
      vUpdateLayout.visibility = View.VISIBLE
      vProgressLayout.visibility = View.GONE
      vFailLayout.visibility = View.GONE
    }
  }

  /**
   * Errors are logged and the fail layout is shown in place of the other layouts.
   */
  override fun renderError(throwable: Throwable) {
    Logger.debug("renderError throwable:{}", throwable)
    vLatestLayout.visibility = View.GONE
    vUpdateLayout.visibility = View.GONE
    vProgressLayout.visibility = View.GONE
    vFailLayout.visibility = View.VISIBLE
  }

  override fun renderUpgrade(progressValue: Int) {
    Logger.debug("renderUpgrade progressValue:{}", progressValue)
    // Only 0 and 100 switch panels, and any other value only updates the percentage text below.
    when (progressValue) {
      0 -> {
        // Begins polling upgrade progress for the same device id and model that the upgrade used.
        presenter.pollUpgradeProgress(deviceId, model)

        vLatestLayout.visibility = View.GONE
        vUpdateLayout.visibility = View.GONE
        vProgressLayout.visibility = View.VISIBLE
        vFailLayout.visibility = View.GONE

        Glide.with(this).asGif().load(DrawableIds.upgradeProgressGif).into(ivProgress)
      }

      100 -> {
        // On completion the stored latest version is shown as the current version in the
        // up-to-date panel.
        val currentVersionStr = String.format("%s%s", StringUtils.getString(StringRes.currentVersionLabel), latestVersion)
        tvLatestVersion.text = currentVersionStr

        vLatestLayout.visibility = View.VISIBLE
        vUpdateLayout.visibility = View.GONE
        vProgressLayout.visibility = View.GONE
        vFailLayout.visibility = View.GONE

        // The type check guards the casts, and stopping the animation happens only when Glide's
        // drawable is an animating GIF.
        if (ivProgress.drawable is GifDrawable && (ivProgress.drawable as GifDrawable).isRunning) {
          (ivProgress.drawable as GifDrawable).stop()
        }
      }
      else -> {}
    }
    // Runs for every value, including 0 and 100. For example, 42 becomes "42%", because "%%"
    // prints a literal percent sign.
    tvProgress.text = String.format("%d%%", progressValue)
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      ResourceIds.upgradeButton -> presenter.startUpgrade(deviceId, model)
      else -> {
      }
    }
  }

  companion object {
    /**
     * Each call builds a new presenter with its own repository over a fresh CommandSource and
     * DefaultDeviceControl.
     */
    fun createPresenter(activity: DeviceUpgradeActivity) = DeviceUpgradePresenter(activity, DeviceRepository3(CommandSource(), DefaultDeviceControl()))
  }
}

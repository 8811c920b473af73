/*
 * Shows a device's three pet switches and a strip of chosen pets. onCreate reads deviceId and the
 * switch values from the intent, and closes at once if deviceId is not positive. It sets the
 * checkboxes before attaching listeners. onResume fetches the pet list, filters it and hands it to
 * PetIconAdapter, which pads the strip to five icons. Each checkbox change posts only its own
 * field through updateCameraSetting: if the server accepts, the matching original* field takes the
 * new value, otherwise revertSwitchState puts the checkbox back to that stored value.
 */
package com.daltanor.feature.device.view.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.daltanor.common.account.AccountManager
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.device.databinding.ActivityAiButlerBinding
import java.util.Objects
import unnamed.ApiConfig
import unnamed.DeviceRepository
import unnamed.DrawableIds
import unnamed.StringRes2
import unnamed.StringUtils2
import unnamed.ToastHelper

class AiButlerActivity : BaseCompatActivity() {

	lateinit var binding: ActivityAiButlerBinding
	/**
	 * Zero or a negative value is treated as invalid: onCreate finishes, and updateCameraSetting
	 * returns without sending a request.
	 */
	private var deviceId: Long = 0
	private var petFeeding: Int = 0        // 宠物喂食 0=关闭, 1=开启
	private var petAppear: Int = 0         // 宠物出现 0=关闭, 1=开启
	private var petFrame: Int = 0          // 宠物框 0=关闭, 1=开启
	/**
	 * The initial "3" is replaced in onCreate by the intent extra, which is null when the caller
	 * sets none.
	 */
	private var deviceType: String? = "3"
	
	// 原始设置状态，用于接口调用失败时恢复
	private var originalPetAppear: Int = 0
	/**
	 * All three are overwritten after each accepted update, so they hold the last value the server
	 * confirmed, not the launch value.
	 */
	private var originalPetFrame: Int = 0
	private var originalPetFeeding: Int = 0
	
	// 宠物列表适配器
	private lateinit var petAdapter: PetIconAdapter
	
	// 筛选条件常量
	companion object {
		private const val DOG_PET_TYPE = 2 // 狗类宠物类型，需要筛选掉
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityAiButlerBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// 获取传递的参数
		deviceId = intent.getLongExtra("deviceId", 0)
		petFeeding = intent.getIntExtra("petFeeding", 0)
		petAppear = intent.getIntExtra("petAppear", 0)
		petFrame = intent.getIntExtra("petFrame", 0)
		deviceType = intent.getStringExtra("deviceType")
		// getLongExtra returns 0 when the extra is missing, so a missing id also ends here, before
		// any listener or adapter is set up.
		if (deviceId <= 0) {
			Toast.makeText(this, StringUtils2.getString(StringRes2.invalidDeviceId), Toast.LENGTH_SHORT).show()
			finish()
			return
		}
		// Only a deviceType of exactly "4" hides relativeLayout1; null or any other value leaves
		// it shown.
		if (deviceType=="4")
		{
			binding.relativeLayout1.visibility= View.GONE
		}

		// 保存原始状态，用于接口调用失败时恢复
		originalPetAppear = petAppear
		originalPetFrame = petFrame
		originalPetFeeding = petFeeding

		// 初始化宠物列表适配器
		petAdapter = PetIconAdapter {
			startCatOnlyPetList()
		}
		binding.recyclerView.adapter = petAdapter
		binding.recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
		
		// 设置返回按钮
		binding.relativeLayout2.setOnClickListener {
			finish()
		}
		
		// 设置按钮点击事件：跳转到选择宠物页面
		binding.imageView.setOnClickListener {
			startCatOnlyPetList()
		}

		// 设置复选框状态
		binding.checkBox1.isChecked = petAppear == 1
		binding.checkBox2.isChecked = petFeeding == 1
		binding.checkBox3.isChecked = petFrame == 1

		// 设置开关监听
		setupSwitchListeners()
	}
	
	/**
	 * Reloading here rather than in onCreate lets the strip show a choice made in
	 * DevicePetListActivity once that screen closes.
	 */
	override fun onResume() {
		super.onResume()
		// 每次页面显示时加载宠物列表
		loadPetList()
	}
	
	private fun loadPetList() {
		val userId = AccountManager.getUid()
		val url = "${ApiConfig.baseUrl()}/ownerApp/pets/getPetImageForDevice?deviceId=$deviceId&userId=$userId"
		
		DeviceRepository.getJson(
			this, url,
			onSuccess = { response ->
				try {
					// 解析响应数据
					val json = org.json.JSONObject(response)
					val code = json.getInt("code")
					
					if (code == 200) {
						// 获取data数组
						val dataArray = json.getJSONArray("data")
						val petList = mutableListOf<PetItem>()
						
						// Example: the entries {choose=true, no petType}, {choose=true, petType=2}
						// and {choose=false} give one PetItem, because a missing petType counts as
						// 1. replacePets then adds four placeholders.
						for (i in 0 until dataArray.length()) {
							val petObj = dataArray.getJSONObject(i)
							
							// 筛选条件：choose=true 且 不是狗的宠物
							val choose = petObj.getBoolean("choose")
							val petType = petObj.optInt("petType", 1) // 默认值为1
							
							if (choose && petType != DOG_PET_TYPE) {
								// 创建宠物项
								val petItem = PetItem(
									id = petObj.getLong("id"),
									userId = petObj.getLong("userId"),
									petAvatar = Objects.requireNonNull(petObj.getString("petAvatar")),
									petName = Objects.requireNonNull(petObj.getString("petName")),
									choose = true
								)
								petList.add(petItem)
							}
						}
						
						// 更新适配器数据
						petAdapter.replacePets(petList)
					} else {
						// A non-200 code shows the server's msg, or the local fallback text when
						// msg is absent.
						val msg = json.optString("msg", StringUtils2.getString(StringRes2.loadPetListFailed))
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
						// 显示默认的5个空头像
						petAdapter.replacePets(emptyList())
					}
				} catch (e: Exception) {
					// Any exception ends here, including a body that is not JSON or one without
					// code or data.
					e.printStackTrace()
					Toast.makeText(this, StringUtils2.getString(StringRes2.dataParseError), Toast.LENGTH_SHORT).show()
					// 显示默认的5个空头像
					petAdapter.replacePets(emptyList())
				}
			},
			onError = { error ->
				ToastHelper.show(StringUtils2.formatString(StringRes2.requestFailedWithReason, error))
				// 显示默认的5个空头像
				petAdapter.replacePets(emptyList())
			}
		)
	}
	
	/**
	 * 接口调用失败时恢复开关状态
	 * @param petAppear 仅当 petAppear 接口调用时非null需要恢复
	 * @param petFrame 仅当 petFrame 接口调用时非null需要恢复
	 * @param petFeeding 仅当 petFeeding 接口调用时非null需要恢复
	 */
	private fun revertSwitchState(petAppear: Int?, petFrame: Int?, petFeeding: Int?) {
		// 恢复 petAppear 开关 (checkBox1)
		if (petAppear != null) {
			// The listener is detached first because setting isChecked would otherwise fire
			// updateCameraSetting and post the restored value back to the server. The argument is
			// only checked for null; the restored value comes from originalPetAppear.
			binding.checkBox1.setOnCheckedChangeListener(null)
			binding.checkBox1.isChecked = (originalPetAppear == 1)
			// The listener attached again here is the same as the one in setupSwitchListeners, so
			// later taps work as before.
			binding.checkBox1.setOnCheckedChangeListener { _, isChecked ->
				updateCameraSetting(petAppear = if (isChecked) 1 else 0)
			}
		}
		
		// 恢复 petFrame 开关 (checkBox3)
		if (petFrame != null) {
			binding.checkBox3.setOnCheckedChangeListener(null)
			binding.checkBox3.isChecked = (originalPetFrame == 1)
			binding.checkBox3.setOnCheckedChangeListener { _, isChecked ->
				updateCameraSetting(petFrame = if (isChecked) 1 else 0)
			}
		}
		
		// 恢复 petFeeding 开关 (checkBox2)
		if (petFeeding != null) {
			binding.checkBox2.setOnCheckedChangeListener(null)
			binding.checkBox2.isChecked = (originalPetFeeding == 1)
			binding.checkBox2.setOnCheckedChangeListener { _, isChecked ->
				updateCameraSetting(petFeeding = if (isChecked) 1 else 0)
			}
		}
	}

	/**
	 * Each listener passes only its own named argument, so one tap changes exactly one server
	 * field and leaves the other two out of the request.
	 */
	private fun setupSwitchListeners() {
		// petAppear 开关 (checkBox1)
		binding.checkBox1.setOnCheckedChangeListener { _, isChecked ->
			updateCameraSetting(petAppear = if (isChecked) 1 else 0)
		}

		// petFrame 开关 (checkBox3)
		binding.checkBox3.setOnCheckedChangeListener { _, isChecked ->
			updateCameraSetting(petFrame = if (isChecked) 1 else 0)
		}

		// petFeeding 开关 (checkBox2)
		binding.checkBox2.setOnCheckedChangeListener { _, isChecked ->
			updateCameraSetting(petFeeding = if (isChecked) 1 else 0)
		}
	}
	
	/**
	 * The button and every adapter item both use this. It passes only deviceId and a cat_only flag
	 * set to true.
	 */
	private fun startCatOnlyPetList() {
		val intent = Intent(this, DevicePetListActivity::class.java)
		intent.putExtra("deviceId", deviceId)
		intent.putExtra("cat_only", true)
		startActivity(intent)
	}

	private fun updateCameraSetting(
		petAppear: Int? = null,
		petFrame: Int? = null,
		petFeeding: Int? = null
	) {
		if (deviceId <= 0) return
		
		// Example: with deviceId 12, unchecking checkBox3 gives {deviceId=12, petFrame=0}; null
		// arguments add no key.
		val params = mutableMapOf<String, Any>()
		params["deviceId"] = deviceId
		petAppear?.let { params["petAppear"] = it }
		petFrame?.let { params["petFrame"] = it }
		petFeeding?.let { params["petFeeding"] = it }

		val url = "${ApiConfig.baseUrl()}/ownerApp/camera/updateSetting"
		// The blocking loader is hidden on each exit below: after the body parses, in the catch,
		// and in onError.
		showBlockLoading()
		System.out.println("@@@       AI管家监测测试     params=$params")
		DeviceRepository.postMap(
			this, url, params,
			onSuccess = { response ->
				try {
					val json = org.json.JSONObject(response)
					System.out.println("@@@      AI管家监测测试     json=$json")
					hideBlockLoading()
					val code = json.getInt("code")
					// On 200 the sent value becomes the new baseline. Example: originalPetFrame is
					// 0, then petFrame=1 is accepted (baseline becomes 1), then petFrame=0 is
					// rejected, so checkBox3 goes back to checked.
					if (code == 200) {
						// 更新成功状态
						petAppear?.let { originalPetAppear = it }
						petFrame?.let { originalPetFrame = it }
						petFeeding?.let { originalPetFeeding = it }
					} else {
						val msg = json.optString("msg", StringUtils2.getString(StringRes2.updateSettingFailed))
						Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
						// 接口返回失败，恢复开关状态
						revertSwitchState(petAppear, petFrame, petFeeding)
					}
				} catch (e: Exception) {
					e.printStackTrace()
					hideBlockLoading()
					Toast.makeText(this, StringUtils2.getString(StringRes2.updateSettingError), Toast.LENGTH_SHORT).show()
					// 解析错误，恢复开关状态
					revertSwitchState(petAppear, petFrame, petFeeding)
				}
			},
			onError = { error ->
				hideBlockLoading()
				ToastHelper.show(StringUtils2.formatString(StringRes2.requestFailedWithReason, error))
				// 网络请求失败，恢复开关状态
				revertSwitchState(petAppear, petFrame, petFeeding)
			}
		)
	}
	
	/**
	 * 宠物项数据类
	 */
	data class PetItem(
		val id: Long,
		val userId: Long,
		val petAvatar: String,
		val petName: String,
		val choose: Boolean
	)
	
	/**
	 * 宠物图标适配器
	 * 显示宠物头像，如果不足5个则补充空头像，点击任意头像都跳转到选择宠物页面
	 */
	class PetIconAdapter(
		private val onItemClick: () -> Unit
	) : androidx.recyclerview.widget.RecyclerView.Adapter<PetIconAdapter.ViewHolder>() {
		
		/**
		 * A null entry stands for a placeholder. After any replacePets call the list holds exactly
		 * five entries.
		 */
		private val items: MutableList<PetItem?> = mutableListOf()
		
		class ViewHolder(
			val iconView: android.widget.ImageView
		) : androidx.recyclerview.widget.RecyclerView.ViewHolder(iconView)
		
		/**
		 * Each item is a plain ImageView built in code, and the adapter has a single view type.
		 */
		override fun onCreateViewHolder(
			parent: android.view.ViewGroup,
			viewType: Int
		): ViewHolder {
			// 创建一个新的 ImageView 元素
			val imageView = android.widget.ImageView(parent.context)
			
			// 设置布局参数：48dp x 48dp，右边距8dp
			val layoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(
				dpToPx(48),
				dpToPx(48)
			)
			layoutParams.marginEnd = dpToPx(8)
			imageView.layoutParams = layoutParams
			
			// 设置图片缩放类型为中心裁剪
			imageView.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
			
			// 设置背景
			imageView.setBackgroundResource(DrawableIds.shape_avatar_bg)
			
			// 设置点击事件：点击任意头像都跳转到选择宠物页面
			imageView.setOnClickListener {
				// The position is not passed on: every item triggers the same callback.
				onItemClick.invoke()
			}
			
			return ViewHolder(imageView)
		}
		
		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			val pet = items[position]

			// A placeholder is set straight from the drawable without Glide. A real pet loads its
			// avatar URL, cropped to a circle.
			if (pet == null) {
				// 数据为空，绑定空头像
				holder.iconView.setImageResource(DrawableIds.ic_default_avatar)
			} else {
				// 有数据，加载图片
				Glide.with(holder.iconView)
					.load(pet.petAvatar)
					.circleCrop()
					.placeholder(DrawableIds.ic_default_avatar)  // 加载中显示默认头像
					.error(DrawableIds.ic_default_avatar)            // 加载失败显示默认头像
					.into(holder.iconView)
			}
		}
		
		override fun getItemCount(): Int = items.size
		
		/**
		 * 更新宠物列表数据
		 * 如果数据不足5个，补充空头像项以显示5个图标
		 */
		fun replacePets(petList: List<PetItem>) {
			items.clear()
			
			// Example: seven pets keep the first five and add no placeholders, two pets add three,
			// and an empty list gives five placeholders.
			if (petList.isNotEmpty()) {
				// 先添加实际宠物数据（内部自动限制为最多5个）
				items.addAll(petList.take(5))
			}
			
			val remaining = 5 - items.size
			if (remaining > 0) {
				// 数据不足5个，补充空头像项（内部自动限制为最多5个）
				val emptyItems = (remaining).let { count ->
					val nullList = MutableList<PetItem?>(count) { null }
					nullList
				}
				items.addAll(emptyItems)
			}
			
			// The whole strip is redrawn on every replace.
			notifyDataSetChanged()
		}
		
		fun dpToPx(dp: Int): Int {
			// This uses the system display density, not the parent's context. At density 2.0, 48
			// dp gives 96 px and 8 dp gives 16 px, and fractions are truncated.
			return (dp * Resources.getSystem().displayMetrics.density).toInt()
		}
	}
}

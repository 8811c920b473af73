/*
 * Saves, deletes, loads and partially updates a pet for the edit screen. Each method subscribes a
 * BaseObserver to a repository request: onStart shows loading, and success or failure hides it.
 * Results are rendered only on success. savePet and updatePetInfo upload a local image first and
 * swap in the returned URL before writing the pet.
 */
package com.daltanor.feature.device.presenter

import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.framwork.BasePresenter
import unnamed.BaseObserver
import unnamed.Logger
import unnamed.PetEditView
import unnamed.PetRepository
import unnamed.StringUtils2

class PetEditPresenter(private val view: PetEditView, private val repository: PetRepository) :
    BasePresenter<PetEditView, PetRepository>(view, repository) {

    override fun destroy() {
        super.destroy()
    }

    /**
     * Replaces the whole pet record. A petImg that does not start with http is uploaded first, and
     * info.petImg is overwritten in place with the returned URL, so the caller's object changes
     * too. A null petImg makes the check null == false, which is false, so it goes straight to
     * updatePet. If the upload fails, updatePet never runs and onFailed fires.
     */
    fun savePet(info: Pet) {
        // 判断petImg是否已经是网络图片
        val request = if (info.petImg?.startsWith("http") == false) {
            // 如果不是网络图片，需要先上传
            repository.uploadImage(info.petImg,true)
                .flatMap { mediaEntity ->
                    // 上传成功后，用返回的网络地址更新info.petImg
                    info.petImg = mediaEntity.url
                    // 上传成功后再调用 updatePet，使用更新后的info
                    repository.updatePet(info,true)
                }
        } else {
            // 如果已经是网络图片，直接调用 updatePet
            repository.updatePet(info,true)
        }
        // data is the pet the server returns rather than info, so the view shows what was stored.
        request.subscribe(object : BaseObserver<Pet>(repository) {
            override fun onSuccess(data: Pet) {
                view.hideLoading()
                println("@@@          DEBU Received petId: ${data.petId}")

                view.renderSuccess(data)
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                view.hideLoading()
            }


            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

        })
    }

    /**
     * Only info.petId is used; the other fields of info play no part in the delete.
     */
    fun deletePet(info: Pet) {
        val request = repository.deletePet(info.petId, true)
        request.subscribe(object : BaseObserver<Void>(repository) {
            override fun onSuccess(data: Void) {
                super.onSuccess(data)
                view.hideLoading()
                view.renderDeleteSuccess()
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                view.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

        })
    }

    /**
     * Fetches every pet and renders the first one whose petId matches. For example, ids 3, 7, 9
     * with petId 7 render the second pet. If no pet matches, loading is hidden and nothing is
     * rendered.
     */
    fun loadPetById(petId: Long) {
        val request = repository.getPets(true)
        request.subscribe(object : BaseObserver<List<Pet>>() {
            override fun onSuccess(data: List<Pet>) {
                super.onSuccess(data)
                view.hideLoading()
                for (pet in data) {
                    if (pet.petId == petId) {
                        view.renderPetInfo(pet)
                        break
                    }
                }
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                view.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                view.showLoading()
            }

        })
    }

    /**
     * Sends only the fields that differ from oldInfo, keyed as updatePetFields receives them, with
     * petImg sent as petAvatar. The image is added only if it does not start with http and differs
     * from the old one. For example, old name A and new name B, with everything else equal, give
     * {petName=B} and a direct updatePetFields call.
     */
    fun updatePetInfo(newInfo: Pet, oldInfo: Pet) {
        Logger.debug("updatePetInfo new info:{}", newInfo)
        Logger.debug("updatePetInfo old Info:{}", oldInfo)

        // 用于存储需要更新的字段
        val updateFields = hashMapOf<String, Any>()

        // 比较字段并加入到 updateFields 中
        if (newInfo.petImg.startsWith("http") == false && !StringUtils2.isEqual(newInfo.petImg, oldInfo.petImg)) {
            Logger.debug("petImg:{}", newInfo.petImg)
            updateFields["petAvatar"] = newInfo.petImg
        }
        if (StringUtils2.isEqual(newInfo.petName, oldInfo.petName).not()) {
            Logger.debug("petNickname:{}", newInfo.petName)
            updateFields["petName"] = newInfo.petName
        }
        if (newInfo.petSex != oldInfo.petSex) {
            Logger.debug("petGender:{}", newInfo.petSex)
            updateFields["petSex"] = newInfo.petSex
        }
        if (newInfo.isSterilized != oldInfo.isSterilized) {
            Logger.debug("isSterilized:{}", newInfo.isSterilized)
            updateFields["isSterilized"] = newInfo.isSterilized
        }
        if (newInfo.breedId != oldInfo.breedId) {
            Logger.debug("petBreed:{}", newInfo.breedId)
            updateFields["breedId"] = newInfo.breedId
        }
        if (StringUtils2.isEqual(newInfo.birthdayDate, oldInfo.birthdayDate).not()) {
            Logger.debug("petAge:{}", newInfo.birthdayDate)
            updateFields["birthdayDate"] = newInfo.birthdayDate
        }
        if (newInfo.petWeight != oldInfo.petWeight) {
            Logger.debug("petWeight:{}", newInfo.petWeight)
            updateFields["petWeight"] = newInfo.petWeight
        }

        // 如果没有需要更新的字段，直接回调成功
        if (updateFields.isEmpty()) {
            // Nothing changed, so this reports success with newInfo at once, with no request and
            // no loading state.
            view.renderSuccess(newInfo)
            return
        }

        // 如果 petImg 发生变化，先上传图片
        val request = if (updateFields.containsKey("petAvatar")) {
            repository.uploadImage(newInfo.petImg,true)
                .flatMap { mediaEntity ->
                    // 上传成功后，用返回的网络地址更新表单里的petImg和updateFields中的值
                    newInfo.petImg = mediaEntity.url
                    // Both the form copy and the map get the uploaded URL, so the partial update
                    // stores the remote image and renderSuccess shows it.
                    updateFields["petAvatar"] = mediaEntity.url
                    // 调用局部更新接口
                    repository.updatePetFields(newInfo.petId, updateFields,true)
                }
        } else {
            // 如果 petImg 没有变化，直接调用局部更新接口
            repository.updatePetFields(newInfo.petId, updateFields,true)
        }

        // 执行请求
        request.subscribe(object : BaseObserver<Void>(repository) {
            // The response carries no pet, so the view renders newInfo with any uploaded URL
            // already applied.
            override fun onSuccess(data: Void) {
                super.onSuccess(data)
                view.hideLoading()
                view.renderSuccess(newInfo)
            }

            override fun onFailed(e: Throwable) {
                super.onFailed(e)
                view.hideLoading()
            }

            override fun onStart() {
                super.onStart()
                view.showLoading()
            }
        })
    }
}

/*
 * Builds requests for the pet and breed endpoints and turns their text responses into model
 * objects. The list fetchers put their query values in a HashMap, send them with client().request
 * against a path joined by buildUrl, and map the String response through one of the companion
 * parsers. The list parsers read the "list" array of the response object, deserialize each element
 * with Gson and fill one derived field: the name initial for breeds, or petImg from the avatar URL
 * for pets. generateSmartPlan instead posts with auth headers and unwraps a RuoyiBaseEntity
 * wrapper, which fails unless its code is 200. addPet and updatePet cut a birthday that carries a
 * time down to its first space-separated piece.
 */
package unnamed

import io.reactivex.Observable

import com.daltanor.common.account.AccountManager
import com.daltanor.common.entity.RuoyiBaseEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.entity.device.DeviceFeederPlanList
import com.daltanor.common.event.ExceptionEvent
import com.daltanor.common.tools.AppTools
import com.daltanor.feature.device.repository.entity.PetAddResponse
import com.daltanor.feature.device.repository.entity.PetBreed
import com.daltanor.feature.device.view.adapter.PetBreedAdapter
import com.daltanor.lib.http.BizException
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

public open class PetRemoteRepository : BaseRepository() {
    /**
     * The endpoint paths are relative and are only used through buildUrl; smartPlanPath is also
     * the tag passed to the error event in generateSmartPlan.
     */
    @JvmField
    val smartPlanPath = "/ownerApp/plan/generateSmartPlan"
    @JvmField
    val userPetListPath: String = "/account.UserPetApi/List"
    @JvmField
    val breedListPath = "/account.PetsApi/GetBreeds"
    @JvmField
    val breedSearchPath = "/account.PetsApi/SearchBreeds"
    @JvmField
    val hotBreedsPath = "/account.PetsApi/GetHotBreeds"
    @JvmField
    val deletePetPath: String = "/account.UserPetApi/Delete"
    @JvmField
    val createPetPath: String = "/account.UserPetApi/Create"
    @JvmField
    val updatePetPath: String = "/account.UserPetApi/Update"

    /**
     * Requests one page of up to 9999 pets and parses the raw String response with parsePetList; a
     * response without a "list" key yields an empty list.
     */
    public fun fetchPetList(refresh: Boolean): Observable<List<Pet>?> {
        val params = HashMap<String, Any>()
        params["perPage"] = 9999
        return client().request(buildUrl(userPetListPath), null, params, String::class.java, false, refresh)
            .map { response ->
                parsePetList(response as String)
            }
    }

    /**
     * type is sent unchanged as the "type" query value; parseBreedList also fills each breed's
     * pinyin from its name.
     */
    public fun fetchBreeds(type: Int, refresh: Boolean): Observable<List<PetBreed>?> {
        val params = HashMap<String, Any>()
        params["type"] = type
        return client().request(buildUrl(breedListPath), null, params, String::class.java, false, refresh)
            .map { response -> parseBreedList(response as String) }
    }

    /**
     * Same request shape as fetchBreeds against the hot-breeds path, parsed by parseHotBreedList.
     */
    public fun fetchHotBreeds(type: Int, refresh: Boolean): Observable<List<PetBreed?>?> {
        val params = HashMap<String, Any>()
        params["type"] = type
        return client().request(buildUrl(hotBreedsPath), null, params, String::class.java, false, refresh)
            .map { response -> parseHotBreedList(response as String) }
    }

    /**
     * Each id is truncated by toLong before joining, so [3, 7.9, 12] becomes "3,7,12"; a null id
     * throws NullPointerException before any request is made. Errors, including the BizException
     * from parserFeederPlanList, are reported to ExceptionEvent with showError and still reach the
     * subscriber.
     */
    public fun generateSmartPlan(
        petIds: List<Number?>,
        showError: Boolean
    ): Observable<DeviceFeederPlanList?> {
        val params: MutableMap<String, String?> = HashMap(2)
        val sb: StringBuilder = StringBuilder()
        for (i in petIds.indices) {
            sb.append(
                petIds.get(i)!!
                    .toLong()
            )
            // The comma is skipped after the last id, so one id gives "5" and an empty list gives
            // an empty petIds string.
            if (i < petIds.size - 1) {
                sb.append(",")
            }
        }
        Logger.debug(
            "generateSmartPlan petIdsString:{}",
            sb
        )
        params["petIds"] = sb.toString()
        // userId comes from the signed-in account and is stored as a string, like every value in
        // this map.
        params["userId"] = AccountManager.getUid().toString()
        // a RuoYi call: the whole answer is the wrapper parserFeederPlanList reads
        return client().post(buildUrl(smartPlanPath), AccountApi().authHeaders(), params)
            .map { response ->
                parserFeederPlanList(response as String)
            }
            .doOnError { throwable ->
                val event: ExceptionEvent =
                    ServiceLocator.get(ExceptionEvent::class.java)
                event.onHttpException(smartPlanPath, showError, throwable)
            }
    }

    /**
     * name is sent as the "keyword" query value, and results go through parsePetBreedList.
     */
    public fun searchBreeds(name: String, refresh: Boolean): Observable<List<PetBreed>?> {
        val params = HashMap<String, Any>()
        params["keyword"] = name
        return client().request(buildUrl(breedSearchPath), null, params, String::class.java, false, refresh)
            .map { response -> parsePetBreedList(response as String) }
    }

    /**
     * The id is sent as a string, and Void is the response class asked for, so no parser runs on
     * the body.
     */
    public fun deletePet(id: Long, refresh: Boolean): Observable<Void> {
        val params = HashMap<String, Any>()
        params["id"] = id.toString()
        return client().request(buildUrl(deletePetPath), null, params, Void::class.java, false, refresh)
    }

    /**
     * A birthday containing a colon is split on spaces, and with two or more pieces only the first
     * is kept, so "x 10:30" becomes "x". A colon value with no space is sent as it is, a value
     * without a colon is also sent unchanged, and null becomes an empty string.
     */
    public fun addPet(pet: Pet, refresh: Boolean): Observable<PetAddResponse?> {
        val petBirthday: String? = pet.birthdayDate
        var birthdayDate: String?
        if (petBirthday != null && petBirthday.contains(":")) {
            val birthdaysList: List<String> =
                pet.birthdayDate!!.split(" ")
            if (birthdaysList.size >= 2) {
                birthdayDate = birthdaysList.get(0)
            } else {
                birthdayDate = pet.birthdayDate
            }
        } else {
            birthdayDate = pet.birthdayDate ?: ""
        }
        val petParams: HashMap<String?, Any?> = HashMap<String?, Any?>()
        // petAvatar is added only when petImg is set; the other fields are put in even when null.
        if (pet.petImg != null) {
            petParams.put("petAvatar", pet.petImg)
        }
        petParams.put("petName", pet.petName)
        petParams.put("breedId", pet.breedId)
        petParams.put("petSex", pet.petSex)
        petParams.put("birthdayDate", birthdayDate)
        petParams.put("petWeight", pet.petWeight)
        petParams.put("isSterilized", pet.isSterilized)
        // The response is typed as PetAddResponse here, so none of the companion parsers is
        // involved.
        return client().request(
            buildUrl(createPetPath),
            null,
            petParams,
            PetAddResponse::class.java,
            false,
            refresh
        )
    }

    /**
     * The caller's map is copied in after "id", so a caller-supplied "id" key replaces petId; the
     * caller's map itself is not modified.
     */
    public fun updatePet(
        petId: Long,
        params: MutableMap<String?, Any?>,
        refresh: Boolean
    ): Observable<Void> {
        var params = params
        val paramsNew = HashMap<String?, Any?>()
        paramsNew.put("id", petId.toString())
        paramsNew.putAll(params)
        if (paramsNew.containsKey("birthdayDate")) {
            // A key present with a null value gives the string "null", which has no colon, so it
            // passes through unchanged.
            if (paramsNew.get("birthdayDate").toString().contains(":")) {
                val birthdaysList: List<String?> =
                    paramsNew.get("birthdayDate").toString().split(" ")
                // Two or more space-separated pieces keep only the first, the date part.
                if (birthdaysList.size >= 2) {
                    paramsNew.put("birthdayDate", birthdaysList.get(0))
                } else {
                    // A single piece is stored back as its string form, which turns a non-String
                    // value into a String.
                    paramsNew.put("birthdayDate", paramsNew.get("birthdayDate").toString())
                }
            }
        }
        params = paramsNew
        return client().request(buildUrl(updatePetPath), null, params, Void::class.java, false, refresh)
    }

    companion object {
        /**
         * Subclassing TypeToken keeps the generic argument readable at runtime, so Gson can build
         * the nullable-data wrapper.
         */
        private class FeederPlanListTypeToken : TypeToken<RuoyiBaseEntity<DeviceFeederPlanList?>>()

        @JvmStatic
        fun parsePetBreedList(`json`: String): MutableList<PetBreed> {
            Logger.json(`json`)
            Logger.debug("getPetBreedList :{}", json)
            val list: MutableList<PetBreed> = ArrayList<PetBreed>()
            val jsonObject: JSONObject = JSONObject(json)
            if (jsonObject.has("list")) {
                val jsonArray: JSONArray = jsonObject.getJSONArray("list")
                for (i in 0 until jsonArray.length()) {
                    val string: String? = jsonArray.getString(i)
                    val jsonListStringRow: JSONObject = jsonArray.getJSONObject(i)
                    val petBreed: PetBreed = AppTools.getGson().fromJson<PetBreed>(
                        string,
                        PetBreed::class.java
                    )
                    petBreed.pinyin = (
                        PetBreedAdapter.getInitial(
                            petBreed.name
                        )
                    )
                    list.add(petBreed)
                    Logger.debug(
                        "searchPetBreedList petBreed:{} {}",
                        jsonListStringRow,
                        petBreed
                    )
                }
            }
            return list
        }

        @JvmStatic
        fun parseBreedList(`json`: String): MutableList<PetBreed> {
            Logger.debug("getPetBreedList :{}", json)
            val list: MutableList<PetBreed> = ArrayList<PetBreed>()
            val jsonObject: JSONObject = JSONObject(json)
            if (jsonObject.has("list")) {
                val jsonArray: JSONArray = jsonObject.getJSONArray("list")
                for (i in 0 until jsonArray.length()) {
                    val string: String? = jsonArray.getString(i)
                    val jsonListStringRow: JSONObject = jsonArray.getJSONObject(i)
                    val petBreed: PetBreed = AppTools.getGson().fromJson<PetBreed>(
                        string,
                        PetBreed::class.java
                    )
                    petBreed.pinyin = (
                        PetBreedAdapter.getInitial(
                            petBreed.name
                        )
                    )
                    list.add(petBreed)
                    Logger.debug(
                        "getPetBreedList petBreed:{} {}",
                        jsonListStringRow,
                        petBreed
                    )
                }
            }
            return list
        }

        @JvmStatic
        fun parseHotBreedList(`json`: String): MutableList<PetBreed> {
            Logger.json(`json`)
            Logger.debug("getHodBreedList :{}", json)
            val list: MutableList<PetBreed> = ArrayList<PetBreed>()
            val jsonObject: JSONObject = JSONObject(json)
            if (jsonObject.has("list")) {
                val jsonArray: JSONArray = jsonObject.getJSONArray("list")
                for (i in 0 until jsonArray.length()) {
                    val string: String? = jsonArray.getString(i)
                    val jsonListStringRow: JSONObject = jsonArray.getJSONObject(i)
                    val petBreed: PetBreed = AppTools.getGson().fromJson<PetBreed>(
                        string,
                        PetBreed::class.java
                    )
                    petBreed.pinyin = (
                        PetBreedAdapter.getInitial(
                            petBreed.name
                        )
                    )
                    list.add(petBreed)
                    Logger.debug(
                        "getHodBreedList petBreed:{} {}",
                        jsonListStringRow,
                        petBreed
                    )
                }
            }
            return list
        }

        @JvmStatic
        fun parserFeederPlanList(`json`: String): DeviceFeederPlanList? {
            Logger.json(`json`)
            val resultList: RuoyiBaseEntity<DeviceFeederPlanList?> =
                AppTools.getGson().fromJson<RuoyiBaseEntity<DeviceFeederPlanList?>>(
                    json,
                    FeederPlanListTypeToken().type
                )
            if (resultList.code != 200) {
                val error: ApiErrorInfo = ApiErrorInfo()
                error.code = resultList.code
                error.message = resultList.msg
                throw BizException(error)
            }
            return resultList.data
        }

        @JvmStatic
        fun parsePetList(`json`: String): MutableList<Pet> {
            Logger.debug(
                "getPetList :{}",
                json
            )
            val list: MutableList<Pet> = ArrayList<Pet>()
            val jsonObject: JSONObject = JSONObject(json)
            if (jsonObject.has("list")) {
                val jsonArray: JSONArray = jsonObject.getJSONArray("list")
                for (i in 0 until jsonArray.length()) {
                    val string: String? = jsonArray.getString(i)
                    val jsonListStringRow: JSONObject = jsonArray.getJSONObject(i)
                    val pet: Pet = AppTools.getGson()
                        .fromJson<Pet>(string, Pet::class.java)
                    pet.petImg = pet.petAvatar.url
                    list.add(pet)
                    Logger.debug(
                        "getPetList pet:{} {}",
                        jsonListStringRow,
                        pet
                    )
                }
            }
            return list
        }
    }
}

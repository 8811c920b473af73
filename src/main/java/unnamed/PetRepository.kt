/*
 * Gives access to a user's pets. Pet, breed and plan calls are passed on to a PetRemoteRepository,
 * and updatePet copies the server-assigned id onto the pet it was given. uploadImage first fetches
 * an upload token, then turns UploadManager's success and failure callbacks into a single-item
 * Observable. fetchPets queries the pet list for the current user id, and parsePetList rejects any
 * response whose code is not 200 before Gson reads "rows".
 */
package unnamed

import android.net.Uri
import io.reactivex.Observable

import com.google.gson.reflect.TypeToken
import com.daltanor.common.account.AccountManager
import com.daltanor.common.api.UploadApi
import com.daltanor.common.entity.MediaEntity
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.tools.AppTools
import org.json.JSONObject
import com.daltanor.lib.uploader.UploadException
import java.io.File
import java.util.LinkedList

class PetRepository(remote: Any?, local: Any?) : BaseRepository(remote, local) {
    /**
     * The constructor arguments go only to BaseRepository. Every call that goes through
     * remoteRepository uses this instance created here.
     */
    private val remoteRepository = PetRemoteRepository()

    fun getPets(refresh: Boolean) = remoteRepository.fetchPetList(refresh)

    fun getBreeds(type: Int, refresh: Boolean) = remoteRepository.fetchBreeds(type, refresh)

    fun getHotBreeds(type: Int, refresh: Boolean) = remoteRepository.fetchHotBreeds(type, refresh)

    fun searchBreeds(name: String, refresh: Boolean) = remoteRepository.searchBreeds(name, refresh)

    fun deletePet(id: Long, refresh: Boolean) = remoteRepository.deletePet(id, refresh)

    fun getFeederPlans(petIds: List<Long>, showError: Boolean) = remoteRepository.generateSmartPlan(petIds, showError)

    /** Creates the pet and answers it with the id the server gave it. */
    fun updatePet(pet: Pet, refresh: Boolean): Observable<Pet> = remoteRepository.addPet(pet, refresh).map { pet.petId = it.petId; pet }

    /**
     * The fields are copied into a HashMap with nullable types to match the parameter type of the
     * remote updatePet.
     */
    fun updatePetFields(petId: Long, fields: Map<String, Any>, refresh: Boolean) = remoteRepository.updatePet(petId, HashMap<String?, Any?>(fields), refresh)

    /** Uploads a local image to the object store with a pet upload token; answers its remote address. */
    fun uploadImage(path: String?, refresh: Boolean): Observable<MediaEntity> =
        UploadApi().getUploadToken().flatMap { token ->
            Observable.create<MediaEntity> { emitter ->
                val request = OssUploadRequest()
                request.setEndpoint(token.getEndpoint())
                request.setAccessKeyId(token.getAccessKeyId())
                request.setSecurityToken(token.getSecurityToken())
                request.setAccessKeySecret(token.getAccessKeySecret())
                request.setBucket(token.getBucket())
                // The object key is the token's prefix followed by the adjusted current time in
                // milliseconds, so uploads in different milliseconds get different keys.
                request.setObjectKey(token.getObjectKeyPrefix() + TimeUtils.adjustedTimeMillis())
                request.setFile(File(Uri.parse(path ?: "").path ?: ""))
                UploadManager.getInstance().upload(request, object : UploadListener {
                    override fun onSuccess(file: File, result: UploadResult) {
                        emitter.onNext(MediaEntity().apply { url = request.getUrl() })
                        emitter.onComplete()
                    }

                    override fun onFailure(file: File, e: UploadException) {
                        // tryOnError does not throw if the subscriber has already been disposed.
                        emitter.tryOnError(e)
                    }
                }, null)
            }
        }

    fun fetchPets(): Observable<List<Pet>> {
        val params = HashMap<String, Any>(1)
        // The current user id is sent as a string in the petUser parameter.
        params["petUser"] = AccountManager.getUid().toString()
        return client().request(
            buildUrl("/ownerApp/pets/list"),
            null,
            params,
            String::class.java,
            false,
            false
        ).map { parsePetList(it as String) }
    }

    private class PetListTypeToken : TypeToken<List<Pet>?>() {}

    private fun parsePetList(result: String): List<Pet> {
        Logger.logResponse(result)
        // A missing "code" reads as 0 through optInt, so it is rejected as well.
        val root = JSONObject(result)
        // Any code other than 200 is raised as an error, so callers can tell
        // a failure from having no pets.
        return if (root.optInt("code") != 200) {
            throw IllegalStateException("Pet list request failed with code " + root.optInt("code"))
        } else AppTools.getGson().fromJson<List<Pet>>(
            root.optString("rows"),
            PetListTypeToken().type
        )
    }

}

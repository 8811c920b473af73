package unnamed

import io.reactivex.Observable

import com.google.gson.reflect.TypeToken
import com.daltanor.common.account.AccountManager
import com.daltanor.common.entity.cat.Pet
import com.daltanor.common.tools.AppTools
import org.json.JSONObject
import java.util.LinkedList

/**
 * Loads the current owner's pets from the server.
 */
class PetRepository : BaseRepository() {

    fun fetchPets(): Observable<List<Pet>> {
        val params = newParams(1)
        params["petUser"] = AccountManager.uid.toString()
        return request(
            "/ownerApp/pets/list",
            getTag(),
            params,
            false
        ).w { parsePetList(it) }
    }

    /**
     * A subclass is needed so Gson keeps the generic List<Pet> type at runtime.
     */
    private class PetListTypeToken : TypeToken<List<Pet>?>() {}

    private fun parsePetList(result: String): List<Pet> {
        Logger.logResponse(result)
        val root = JSONObject(result)
        // Any code other than 200 yields an empty list instead of an error, so callers cannot tell
        // a failure from having no pets.
        return if (root.optInt("code") != 200) {
            LinkedList()
        } else AppTools.gson.fromJson<List<Pet>>(
            root.optString("rows"),
            PetListTypeToken().type
        )
    }

}

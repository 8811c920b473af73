/*
 * Captures List<HomeTabEntity> as a Gson type so cached tab JSON parses into typed entities.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.daltanor.common.entity.HomeTabEntity;

import java.util.List;

class HomeTabListToken extends TypeToken<List<HomeTabEntity>> { }

package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Provider 组件.
 * <p>
 * <pre>
 *     Fragment getFragment();             // 获取 Fragment
 * </pre>
 * </p>
 */
public interface FragmentProvider {
  /**
   * Returns the fragment this component shows.
   */
  public Fragment getFragment();
}

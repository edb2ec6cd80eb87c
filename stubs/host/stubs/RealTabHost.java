/*
 * Only RealTabHost inherits ShadowViewGroup's view handling; RealTabSpec extends no shadow class.
 */
package stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the device stand-in: Robolectric's own TabHost shadow keeps the tabs in a list and never
 * adds their indicators to the TabWidget. These shadows implement nothing, so Android's real
 * TabHost and TabSpec run (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}

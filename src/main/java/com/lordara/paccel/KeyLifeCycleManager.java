/*
 * Callback contract that passes an implementer a raw HashMap of user data.
 */
package com.lordara.paccel;

import java.util.HashMap;

public interface KeyLifeCycleManager
{
	public void update(HashMap userData);
}

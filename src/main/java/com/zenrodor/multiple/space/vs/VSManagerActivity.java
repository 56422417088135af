/*
 * Declares an activity that adds nothing to VActivity and inherits all of its behaviour.
 */
package com.zenrodor.multiple.space.vs;

import com.zenrodor.multiple.space.abs.ui.VActivity;

public class VSManagerActivity extends VActivity {
}

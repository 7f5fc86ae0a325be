/*
 * Holds sixteen int ids as static final fields whose values run without a gap from 0x7f020000 to
 * 0x7f02000f in declaration order. Eight have initializers, so the compiler copies their values
 * into any class that reads them. The other eight are blank finals set once in the static block,
 * so code that reads them loads the value at run time.
 */
package app.res;

public final class Animator2
{
	public static final int design_appbar_state_list_animator = 0x7f020000;
	public static final int design_fab_hide_motion_spec;
	public static final int design_fab_show_motion_spec;
	public static final int mtrl_btn_state_list_anim = 0x7f020003;
	public static final int mtrl_btn_unelevated_state_list_anim = 0x7f020004;
	public static final int mtrl_card_state_list_anim = 0x7f020005;
	public static final int mtrl_chip_state_list_anim = 0x7f020006;
	public static final int mtrl_extended_fab_extend_motion_spec;
	public static final int mtrl_extended_fab_hide_motion_spec;
	public static final int mtrl_extended_fab_show_motion_spec;
	public static final int mtrl_extended_fab_shrink_motion_spec;
	public static final int mtrl_extended_fab_state_list_animator = 0x7f02000b;
	public static final int mtrl_fab_hide_motion_spec = 0x7f02000c;
	public static final int mtrl_fab_show_motion_spec = 0x7f02000d;
	public static final int mtrl_fab_transformation_sheet_collapse_spec;
	public static final int mtrl_fab_transformation_sheet_expand_spec;

	// Assigned here so these ids are not inlined as compile-time constants.
	static
	{
		// Each blank final must be assigned exactly once in this block, or the class does not
		// compile.
		design_fab_hide_motion_spec = 0x7f020001;
		design_fab_show_motion_spec = 0x7f020002;
		mtrl_extended_fab_extend_motion_spec = 0x7f020007;
		mtrl_extended_fab_hide_motion_spec = 0x7f020008;
		mtrl_extended_fab_show_motion_spec = 0x7f020009;
		mtrl_extended_fab_shrink_motion_spec = 0x7f02000a;
		mtrl_fab_transformation_sheet_collapse_spec = 0x7f02000e;
		mtrl_fab_transformation_sheet_expand_spec = 0x7f02000f;
	}
}

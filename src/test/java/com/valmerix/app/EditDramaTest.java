/*
 * Edits a published drama along the path a user takes: detail page, edit button, a first publish
 * step prefilled from the drama, then a second step where attributes and the rule are changed and
 * saved. Each activity is started from the intent the previous one launched. PublishDramaTest's
 * helpers wait for and read the attribute grid. A second pass through the edit screens checks what
 * was saved, where a chosen cell reads as white text.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldezo.model.vo.DramaVo;
import com.valmerix.app.activity.DramaActivity;
import com.valmerix.app.activity.PublishFirstActivity;
import com.valmerix.app.activity.PublishSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8: the publisher edits a drama from its detail page; without a new cover the old one stays,
 * and a custom attribute stays chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditDramaTest extends AppTestSupport {

	@Test
	public void editKeepsCoverAndShowsChange() {
		registerAndLogin("编剧");
		DramaVo old = publishDrama("旧港", "甲", "乙");
		PublishFirstActivity first = openEdit(old);
		assertEquals("旧港的简介", text(first, R.id.et_theater_desc));
		type(first, R.id.et_theater_name, "新港");
		PublishSecondActivity second = next(first);
		GridView attrs = PublishDramaTest.waitForGrid(second, R.id.gv_setting_items);
		LinearLayout roles = (LinearLayout) second.findViewById(R.id.ll_setting_roles);
		// Two role rows are expected, one per role given to publishDrama, in that order.
		waitFor(() -> roles.getChildCount() == 2);
		assertEquals("乙", ((TextView) roles.getChildAt(1).findViewById(R.id.et_role_name)).getText().toString());
		assertEquals("保存", text(second, R.id.tv_right_text));
		assertEquals("旧港的规则", text(second, R.id.et_theater_rule));
		// A click toggles cell 3, and the last cell opens the dialog that adds a custom attribute.
		attrs.performItemClick(null, 3, 0);
		int cells = attrs.getAdapter().getCount();
		attrs.performItemClick(null, cells - 1, 0);
		Dialog add = ShadowDialog.getLatestDialog();
		PublishDramaTest.type(add, R.id.et_item_name, "绰号");
		add.findViewById(R.id.tv_add_confirm).performClick();
		// The confirmed attribute adds exactly one cell to the grid.
		waitFor(() -> attrs.getAdapter().getCount() == cells + 1);
		type(second, R.id.et_theater_rule, "新规则");
		click(second, R.id.tv_right_text);
		waitForToast("修改成功");

		// After saving, the second step launches the detail page, which is started here to check
		// the new name.
		DramaActivity shown = start(DramaActivity.class, shadowOf(second).getNextStartedActivity());
		assertEquals("[新港]", text(shown, R.id.tv_drama_name));
		DramaVo saved = findDrama("新港");
		assertEquals(old.dramaId, saved.dramaId);
		// No new cover was picked, so the saved cover address must equal the old one.
		assertEquals(old.dramaHeadImg, saved.dramaHeadImg);
		PublishSecondActivity again = next(openEdit(saved));
		GridView chosen = PublishDramaTest.waitForGrid(again, R.id.gv_setting_items);
		assertEquals("新规则", text(again, R.id.et_theater_rule));
		waitFor(() -> PublishDramaTest.cellColor(chosen, 3) == Color.WHITE);
		// The custom attribute sits second to last, just before the add cell at the end.
		int custom = chosen.getAdapter().getCount() - 2;
		assertEquals("绰号", ((TextView) chosen.getAdapter().getView(custom, null, chosen)).getText().toString());
		// Both cell 3 and the custom cell must come back chosen after the reload.
		waitFor(() -> PublishDramaTest.cellColor(chosen, custom) == Color.WHITE);
		click(again, R.id.tv_right_text);
		waitForToast("修改成功");
	}

	/** Opens the drama's detail page as the drama list does and taps its edit button. */
	private static PublishFirstActivity openEdit(DramaVo vo) {
		DramaActivity detail = start(DramaActivity.class, new Intent().putExtra("DRAMAVO", vo));
		waitFor(() -> detail.findViewById(R.id.tv_edit_head).getVisibility() == View.VISIBLE);
		click(detail, R.id.tv_edit_head);
		PublishFirstActivity first = start(PublishFirstActivity.class, shadowOf(detail).getNextStartedActivity());
		// Waiting for the channel grid ensures the first step has loaded before its fields are
		// read.
		PublishDramaTest.waitForGrid(first, R.id.gv_channels);
		assertEquals(vo.dramaName, text(first, R.id.et_theater_name));
		return first;
	}

	private static PublishSecondActivity next(PublishFirstActivity first) {
		click(first, R.id.tv_right_text);
		return start(PublishSecondActivity.class, shadowOf(first).getNextStartedActivity());
	}
}

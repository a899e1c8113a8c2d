package com.calvetix.override;

import android.content.Context;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleExpandableListAdapter under the project's own name, built the way SearchResultActivity
 * builds it.
 */
public class OverrideSimpleExpandableListAdapter extends SimpleExpandableListAdapter {

	public OverrideSimpleExpandableListAdapter(Context context,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData,
				childLayout, childFrom, childTo);
	}

}

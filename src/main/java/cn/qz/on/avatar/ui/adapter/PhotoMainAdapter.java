/*
 * Feeds a list or grid with one rounded ZQImageViewRoundOval per file path, decoding each bitmap
 * through CmecyTools.decodeFile at the cell width and centering it without upscaling. One position
 * is selected and drawn with the main-style highlight drawable, the others with the plain main
 * background. Selection state is pre_pos together with viewPos, the view last highlighted;
 * setSelect(pos, view) repaints both views immediately, while getView repaints from pre_pos on
 * every bind. setPaths swaps the data and keeps pre_pos within the new bounds.
 */
package cn.qz.on.avatar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.qz.on.avatar.R;
import cn.qz.on.avatar.ui.view.ZQImageViewRoundOval;
import cn.qz.on.avatar.utils.AdaptScreenUtils;
import cn.qz.on.avatar.utils.CmecyTools;

public class PhotoMainAdapter extends BaseAdapter {
	private Context context;
	private String[] pathRes;
	private int viewW = 158;
	private int viewH = 158;
	private int screenW;
	private int pre_pos=-1;
	private View viewPos;

	public PhotoMainAdapter(Context context, String[] pathRes) {
		this.context = context;
		this.pathRes = pathRes;
		screenW = new AdaptScreenUtils(context).getW();
		// Cell side is 115 of 480 reference units with integer truncation, e.g. a 720-wide screen
		// gives 82800 / 480 = 172.
		viewW = screenW * 115 / 480;
		viewH = screenW * 115 / 480;
		// Selection starts at index 0 only when there is at least one path; otherwise it stays -1.
		if (pathRes.length>0) {
			pre_pos=0;
		}
	}

	public void setChildSize(int w, int h) {
		viewW = w;
		viewH = h;
		// Sizes are taken in 480-based units: w = 200 on a 1080-wide screen becomes 450; existing
		// cells keep their old layout params.
		viewW = viewW * this.screenW / 480;
		viewH = viewH * this.screenW / 480;

	}
    public void setSelect(int pos,View viewPos){
    	// The previously highlighted view is reset to the plain background before the new one gets
    	// the selected drawable.
    	if(this.pre_pos>-1&& this.viewPos!=null){
    		((ImageView)this.viewPos).setBackgroundResource(R.drawable.puzzle_item_bg_main);
		}
    	((ImageView)viewPos).setBackgroundResource(R.drawable.puzzle_item_bg_select_main);
    	this.pre_pos=pos;
    	this.viewPos=viewPos;
    }
    
    
	@Override
	public int getCount() {
		return pathRes.length;
	}

	public void setPaths(String[] pathRes) {
		this.pathRes = pathRes;
		// Clamps the selection to the last index of a shorter array, or -1 when it is empty,
		// before all views are rebuilt.
		if(this.pre_pos >= this.pathRes.length){
			this.pre_pos=this.pathRes.length-1;
		}
		this.notifyDataSetInvalidated();
	}

	@Override
	public Object getItem(int position) {
			try {
				return pathRes[position];
			} catch (Exception e) {
				return e.toString();
			}
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ZQImageViewRoundOval(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(viewW,
					viewH));
			((ImageView) convertView).setAdjustViewBounds(false);
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			convertView.setPadding(4, 4, 4, 4);
			// Seeds viewPos with the first created cell so the first setSelect(pos, view) call has
			// a view to reset.
			if (viewPos==null) {
				viewPos=convertView;
			}
			
		} 
		
		((ImageView) convertView).setImageBitmap(CmecyTools.decodeFile(
				pathRes[position], viewW));
		
		// Runs on every bind so recycled views drop a stale highlight.
		if(pre_pos==position){
			((ImageView) convertView).setBackgroundResource(R.drawable.puzzle_item_bg_select_main);
		}else{
			((ImageView) convertView).setBackgroundResource(R.drawable.puzzle_item_bg_main);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

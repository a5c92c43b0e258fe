/*
 * Binds a list of DataNode items to square cells that show either an image loaded from each node's
 * log URL or a flat RGB swatch from its color node, chosen once by the type passed at
 * construction. One cell is drawn with a selected background. Selection is set directly by
 * position, or deferred: setSelect(icon) or setSelect(colors, scene) clears select and stores a
 * target, and getView selects the first bound position that matches it, then drops every pending
 * target. preSelect keeps the selection that held before the last direct change, and the tab index
 * is stored only for callers to read back.
 */
package cn.qz.on.avatar.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.qz.on.avatar.R;
import cn.qz.on.avatar.gson.DataNode;
import cn.qz.on.avatar.utils.AdaptScreenUtils;
import cn.qz.on.avatar.utils.L;
import cn.qz.on.avatar.utils.Utils;

import com.hss01248.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PuzzleViewAdapter extends BaseAdapter {
	public final static int TYPE_IMAGE = 1;
	public final static int TYPE_COLOR = 2;
	private Context context;
	/**
	 * Decides which branch getView uses; any value other than TYPE_IMAGE or TYPE_COLOR leaves the
	 * image unset.
	 */
	private int Type=TYPE_IMAGE;
	private int TabPos=0;
	private ArrayList<DataNode> photos = new ArrayList<DataNode>();

	private ImageLoader imageLoader;
	private int viewW;
	private int viewH;
	private int screenW;
	private int select = -1;
	private int preSelect = -1;
	private String initIcon=null;
	private List<Integer> initColorFrom=null;
	private int initSence=-1;

	public PuzzleViewAdapter(Context context,int type,int tabPos) {
		this.context = context;
		this.Type=type;
		this.TabPos=tabPos;
		screenW = new AdaptScreenUtils(context).getW();
		// Default cell is 115 of 480 reference units, e.g. 1080 * 115 / 480 = 258 pixels after
		// truncation.
		viewW = screenW * 115 / 480;
		viewH = screenW * 115 / 480;
	}

	public void setChildWidth(int w, int h) {
		viewW = w;
		viewH = h;
		// Inputs are in 480-based units: 100 on a 720-wide screen becomes 150, applied only to
		// cells created later.
		viewW = viewW * this.screenW / 480;
		viewH = viewH * this.screenW / 480;
	}

	public void setLoadImageList(ArrayList<DataNode> photos) {
		L.e(this.getClass().toString(), "setLoadImageList:-->"+photos.size());
		clearCache();
		this.photos = photos;
		this.notifyDataSetChanged();
	}

	public void clearCache() {
	}

	public String getIcon(int i) {
		return this.photos.get(i).getIcon();
	}

	public void setSelect(String icon) {
		// With select at -1, getView searches for this icon among bound nodes instead of keeping a
		// position.
		this.select = -1;
		this.initIcon=icon;
	}
	public void setSelect(List<Integer> colorFrom,int sence) {
		this.select = -1;
		this.initColorFrom=colorFrom;
		this.initSence=sence;
	}
	public void setSelect(int pos) {
		// The old value, possibly -1, stays readable through getPreSelect after the new position
		// is stored.
		this.preSelect = select;

		this.select = pos;
		
	}

	public int getSelect() {
		return this.select;
	}

	public int getPreSelect() {
		return this.preSelect;
	}

	public Boolean isEnabledDelete() {
		// Reads the delete flag of the last item; with an empty list get(-1) throws
		// IndexOutOfBoundsException.
		return this.photos.get(getCount()-1).getDelete();
	}
	public int getTabPos(){
		return TabPos;
	}
	public int getType(){
		return Type;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		L.i("PuzzleViewAdapter",
				"etView:L  " + position + "," + photos.get(position) + ","
						+ (convertView == null));
		ImageView imageView;
		if (convertView == null) {
			imageView =new ImageView(context); 
			imageView.setLayoutParams(new AbsListView.LayoutParams(viewW,
					viewH));
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			imageView.setPadding(4, 4, 4, 4);

		} else {
			imageView = (ImageView) convertView;
		}
		// The view id follows the bound node's hashCode and changes whenever the view is recycled
		// to another position.
		imageView.setId(photos.get(position).hashCode());

		String url = photos.get(position).getLog();
		
		if(this.Type==TYPE_IMAGE){
			String icon=photos.get(position).getIcon();
			// Matching is a substring test: a pending icon "set/icon3.png" matches a node icon
			// "icon3.png". Both select and preSelect take the matched position.
			if(select==-1&&icon!=null)	if(this.initIcon!=null){
			if(this.initIcon.contains(icon)){
				this.preSelect=this.select = position;
				// Every pending target is cleared so later binds cannot reselect a different cell.
				this.initIcon=null;
				this.initColorFrom=null;
				this.initSence=-1;
			} 
			}
			Utils.DisplayImage(url, imageView);
		}else if(this.Type==TYPE_COLOR){
			List<Integer> colorFrom=photos.get(position).getColorNode();
			List<Integer> sence=photos.get(position).getSenceNode();
			L.i("PuzzleViewAdapterCr", "etView:L  " + position + ","+(select==-1) + ","+(colorFrom!=null) + ","+sence.contains(initSence) + ","+(initColorFrom!=null) + "," + (select==-1&&sence.contains(initSence)&&colorFrom!=null&&initColorFrom!=null) +","+ (select==-1&&sence.contains(initSence)&&colorFrom!=null&&initColorFrom!=null&&this.equalList(colorFrom, initColorFrom)));
			// A color match needs the node's scene list to contain initSence and its color list to
			// equal initColorFrom.
			if(select==-1&&sence.contains(initSence)&&colorFrom!=null&&initColorFrom!=null){
				if(this.equalList(colorFrom, initColorFrom)){
					this.preSelect=this.select = position;
					this.initIcon=null;
					this.initColorFrom=null;
					this.initSence=-1;
				} 
			}
			// Nodes whose URL ends in one of these two file names are shown as images; others
			// become a solid swatch built from the first three color entries, e.g. [255, 128, 0]
			// gives orange.
			if(url.endsWith("/s00.png")||url.endsWith("/clear.png")){
				Utils.DisplayImage(url, imageView);
			}else{
				List<Integer> color=photos.get(position).getColorNode();
				imageView.setImageDrawable(new ColorDrawable(Color.rgb(color.get(0), color.get(1), color.get(2))));
			}
			
		}

		// Checked after matching, so a cell selected during this bind is highlighted at once;
		// cells bound earlier keep their background until rebound.
		if (select == position) {
			imageView.setBackgroundResource(R.drawable.puzzle_item_bg_select);
		} else {
			imageView.setBackgroundResource(R.drawable.puzzle_item_bg);
		}

		L.i(this.getClass().getName(),
				"etView:L  " + position + "," + photos.get(position));

		return imageView;
	}


	private boolean equalList(List<Integer> srcList, List<Integer> toList) {
		// List.equals requires the same size and equal elements in the same order, so [1, 2, 3]
		// does not equal [3, 2, 1].
		return srcList.equals(toList);

	}

}

/*
 * Backs a picture grid in which every entry of the path list except the last is a local image with
 * a delete button, and the last entry is an add cell. Tapping the add cell opens a popup whose
 * buttons are handled by onClickListener. That listener starts either the gallery picker (request
 * code 2) or the camera (request code 3) on the hosting Activity. The camera choice stores the
 * generated file name in tempImgName, so the Activity can read it back through getTempImgName when
 * the result arrives. The context must be an Activity, since it is cast both for the popup and for
 * startActivityForResult.
 */
package com.priterex.esports.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.priterex.esports.R;
import com.priterex.esports.views.AddImgPopupWindow;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 添加图片的adapter
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The last element stands for the add cell, so the list needs at least one entry, and that
	 * entry's value is never displayed.
	 */
	private List<String> list;  //图片数据集合
	private LayoutInflater mInflater;
	private PopupWindow pop = null;
	/**
	 * A leading slash, a timestamp and head.jpg; it is set only when the camera is chosen.
	 */
	private String tempImgName;  //拍照上传图片名
	/**
	 * The directory the camera writes into; it is joined with tempImgName to form the output file.
	 */
	private String tempPath;
	
	public GridAdapter(Context context,String tempPath) {
		this.context = context;
		this.tempPath=tempPath;
		mInflater = LayoutInflater.from(context);  
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		// Keeps the caller's list object itself, so rows deleted in the grid are seen by the
		// caller too.
		this.list = list;
	}

	public String getTempImgName() {
		return tempImgName;
	}

	public void setTempImgName(String tempImgName) {
		this.tempImgName = tempImgName;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		ImageView item_grida_image;
		ImageView del;
		
    }  

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so the GONE and background settings below never
		// carry over to another position.
		View view = mInflater.inflate(R.layout.item_published_grida, null);
        ViewHolder holder = new ViewHolder();
        holder.item_grida_image = (ImageView)view.findViewById(R.id.item_grida_image);
        holder.del = (ImageView)view.findViewById(R.id.del);
        // Example: with five entries, positions 0 to 3 show pictures and position 4 is the add
        // cell, which is then hidden, so the grid stops offering more once four pictures are
        // present.
        if(position==list.size()-1){
        	holder.item_grida_image.setBackgroundResource(R.drawable.icon_addpic_focused);
        	holder.del.setVisibility(View.GONE);
        	if(position == 4){
        		holder.item_grida_image.setVisibility(View.GONE);
        	}
        	holder.item_grida_image.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Kept in pop so the popup's button handler can dismiss it; the popup is
					// anchored to ll_meactivity in the hosting Activity.
					pop = new AddImgPopupWindow((Activity) context,onClickListener);
		    		   pop.showAtLocation((View) ((Activity) context).findViewById(R.id.ll_meactivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
        	});
        }else{
        	BitmapUtils bitmapUtils = new BitmapUtils(context);
			// Entries are plain local paths, so the file scheme is prefixed for the loader.
			bitmapUtils.display(holder.item_grida_image, "file://"+list.get(position));
        	holder.del.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// position is the index captured when this row was bound; notifyDataSetChanged
					// rebuilds every row, so the rows after it get new indices.
					list.remove(position);
					notifyDataSetChanged();
				}
        	});
        }
        
		return view;
	}
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.tv_pop_picture_cancel:
				//取消
				pop.dismiss();
				break;

			case R.id.tv_pop_picture_photo:
				//从相册选择
				Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
				((Activity) context).startActivityForResult(intent, 2);  //设置请求码
				pop.dismiss();
				break;
				
			case R.id.tv_pop_picture_camera:
				//拍照
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());
				String dateStr = formatter.format(curDate);
				// The name is / plus a fourteen-digit yyyyMMddHHmmss stamp plus head.jpg, so the
				// Activity must read it before another camera tap replaces it.
				tempImgName = "/"+dateStr + "head.jpg";
				LogUtils.e("tempImgName:"+tempImgName);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPath, tempImgName)));
				((Activity) context).startActivityForResult(cameraIntent, 3);  //设置请求码
				pop.dismiss();
				break;

			default:
				break;
			}
		}
	};

}

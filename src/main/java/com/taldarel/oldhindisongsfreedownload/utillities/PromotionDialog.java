/*
 * Shows a dialog that lists the promoted apps passed to the constructor. Tapping a row hands that
 * app's package id to Utillities.openAppInStore, which launches the app if it is installed or
 * opens its store page if not. ShowDialog builds a new dialog on each call. "Exit App" dismisses
 * the dialog and finishes the host activity, while "Cancel" only dismisses it.
 */
package com.taldarel.oldhindisongsfreedownload.utillities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.adapters.PromotionListAdapter;
import com.taldarel.oldhindisongsfreedownload.model.PromotionApp;

import java.util.ArrayList;

public class PromotionDialog implements AdapterView.OnItemClickListener
{
	private ArrayList<PromotionApp> promotionList;
	PromotionListAdapter promotionListAdapter;
	Activity act;
	DialogInterface dialog_int;
	
	public PromotionDialog(Activity act,ArrayList<PromotionApp> promotionList) 
	{
		this.act=act;
		this.promotionList = promotionList;
	}
	public void ShowDialog()
	{
		AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(act);
		
		LayoutInflater inflater=act.getLayoutInflater();
		// The view is inflated with no parent, because the dialog builder attaches it through
		// setView.
		View view=inflater.inflate(R.layout.promotion_listing,null);
		dialogBuilder.setView(view);
		
		ListView promotionListView = view.findViewById(R.id.promotionList);
		promotionListAdapter=new PromotionListAdapter(act,promotionList);
		promotionListView.setAdapter(promotionListAdapter);
		// The adapter and the click handler read the same promotionList, so the clicked position
		// is used directly as an index into that list.
		promotionListView.setOnItemClickListener(this);
		
		dialogBuilder.setTitle(act.getResources().getString(R.string.app_name));
		dialogBuilder.setNegativeButton("Exit App",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				// Unlike "Cancel", this button also finishes the activity that opened the dialog.
				act.finish();
			}
		}).setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
			}
		}).show();
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		Utillities.openAppInStore(promotionList.get(position).getPromotionPackageID(),act);
	}

	
}

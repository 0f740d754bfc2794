/*
 * Binds store list rows for three kinds of course entity into one card layout. convert copies id,
 * name, price, image and target_type from whichever of the three types the item is. It then fills
 * the title, price text and image, and makes a tap open AuditionActivity with the id and
 * target_type.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.ClassEntity;
import com.drarovik.yucai.entity.GeneralPackageEntity;
import com.drarovik.yucai.entity.SinglePackageEntity;
import com.drarovik.yucai.moudule.store.activity.AuditionActivity;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NetworkSchoolAdapter extends BaseCommonAdapter {
    public NetworkSchoolAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        // Each field starts empty, so an item of none of the three handled types still binds: it
        // gets a blank title, a price text of only the symbols, an empty image string, and empty
        // extras on click.
        String id="";
        String name ="";
        String price = "";
        String img = "";
        String target_type = "";

        if(o instanceof GeneralPackageEntity)
        {
            GeneralPackageEntity quke = (GeneralPackageEntity) o;
            id=quke.getId();
            name =quke.getName();
            price = quke.getPrice();
            img = quke.getImg();
            target_type =quke.getTarget_type();
        }

        if(o instanceof SinglePackageEntity)
        {
            final SinglePackageEntity danke = (SinglePackageEntity) o;
            id=danke.getId();
            name =danke.getName();
            price = danke.getPrice();
            img = danke.getImg();
            target_type =danke.getTarget_type();
        }

        if(o instanceof ClassEntity)
        {
            ClassEntity jc = (ClassEntity) o;
            id=jc.getId();
            name =jc.getName();
            price = jc.getPrice();
            img = jc.getImg();
            target_type =jc.getTarget_type();
        }
        holder.setText(R.id.storehotcourser_iten_tvbt,name);
        // The price string is wrapped as-is with no formatting or rounding; for example, a price
        // of 99 is shown as ¥99元.
        holder.setText(R.id.storehotcourser_iten_tvq,"¥"+price+"元");
        // The image is cached on disk in all forms, and the placeholder drawable is shown if the
        // load fails.
        Glide.with(mContext).load(img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.holder_pic_shop_deta)
                .into((ImageView) holder.getView(R.id.storehotcourser_iten_iv));
        // id and target_type are reassigned above, so they are not effectively final and need
        // these final copies to be captured by the listener.
        final String finalId = id;
        final String finalTarget_type = target_type;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, AuditionActivity.class);
                // Extras use these exact key strings, including the spelling packagecalssid, so
                // any reader must match them.
                intent.putExtra("packagecalssid",finalId);
                intent.putExtra("target_type",finalTarget_type);
                mContext.startActivity(intent);
            }
        });
    }
}

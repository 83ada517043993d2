/*
 * Lists purchased rebate items, each with its SKU number and price, and lets the user delete rows.
 * The adapter works directly on the list it is given, which getData also returns, and after every
 * add or removal it passes that whole list to the optional listener so the owner can react to the
 * new contents.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.RebatePurchasedItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class RebatePurchasedItemAdapter extends RecyclerView.Adapter<RebatePurchasedItemAdapter.ViewHolder> {

    public interface OnItemChangedListener {
        void onItemChanged(List<RebatePurchasedItem> mItems);
    }

    private List<RebatePurchasedItem> mItems;

    public Context mContext;

    private DecimalFormat mDecimalFormater;

    /**
     * May be null; every notification checks it first.
     */
    OnItemChangedListener mListener;
    
    public RebatePurchasedItemAdapter(Context context, List<RebatePurchasedItem> data, OnItemChangedListener listener) {
        this.mContext = context;
        this.mItems = data;
        this.mListener = listener;

        // Starts from the default locale's number format, then the pattern forces at least one
        // integer digit and exactly two decimals: 5 becomes 5.00 and 0.5 becomes 0.50.
        mDecimalFormater = (DecimalFormat) NumberFormat.getInstance();
        mDecimalFormater.applyPattern("#0.00");
    }

    public void add(RebatePurchasedItem item) {
        this.mItems.add(item);
        notifyDataSetChanged();
        if (this.mListener != null)
            this.mListener.onItemChanged(mItems);
    }

    public List<RebatePurchasedItem> getData() {
        return this.mItems;
    }

    /**
     * Returns the same formatter instance the rows use, so callers can format prices the same way.
     */
    public DecimalFormat getDecimalFormat() {
        return this.mDecimalFormater;
    }

    public RebatePurchasedItem getItem(int postion) {
        return mItems.get(postion);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_purchased_rebate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RebatePurchasedItem item = mItems.get(position);
        holder.tvSkuNumber.setText(item.getSkuNumber());
        // The pattern has no grouping, so a comma can only be a locale decimal separator;
        // replacing it gives a dot in every locale, as in 12,50 turning into $12.50.
        holder.tvPrice.setText("$" + mDecimalFormater.format(item.getPrice()).replaceAll(",", "."));
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSkuNumber, tvPrice;
        View btnRemove;

        public ViewHolder(View itemView) {
            super(itemView);

            btnRemove = itemView.findViewById(R.id.btn_remove);
            tvSkuNumber = (TextView) itemView.findViewById(R.id.tv_sku_number);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);

            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the row at its current adapter position from the shared list, then
                    // passes what remains to the listener.
                    int position = getAdapterPosition();
                    // A row that is being removed or is not yet laid out has no adapter position;
                    // returning here avoids calling remove with -1.
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    mItems.remove(position);
                    // Redraws every row so the shifted positions match the list.
                    notifyDataSetChanged();
                    if (mListener != null)
                        mListener.onItemChanged(mItems);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}

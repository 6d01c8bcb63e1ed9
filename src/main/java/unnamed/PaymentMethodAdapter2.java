/*
 * Supplies a RecyclerView with one item view for each payment method nonce held in an internal
 * list. The adapter owns that list: setPaymentMethods replaces its contents, removePaymentMethod
 * deletes one entry and reports the removed position, and bindItem shows each nonce and routes its
 * delete icon to the listener given at construction. Callers receive copies of the list rather
 * than the list itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.dropin.view.PaymentMethodItemView;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodAdapter2 extends RecyclerView.Adapter<PaymentMethodAdapter2.PaymentMethodViewHolder> {
  public final List paymentMethods;
  public View.OnClickListener onDeleteClickListener;

  /**
   * Returns a new ArrayList, so callers can change the copy without affecting what the adapter
   * displays.
   */
  public ArrayList getPaymentMethods() {
    return new ArrayList(this.paymentMethods);
  }

  /**
   * Finds the nonce by equals and reports only that one position as removed, so the rows below
   * shift without a full rebind.
   */
  public void removePaymentMethod(PaymentMethodNonce paymentMethodNonce) {
    int indexOf = this.paymentMethods.indexOf(paymentMethodNonce);
    this.paymentMethods.remove(indexOf);
    notifyItemRemoved(indexOf);
  }

  public PaymentMethodAdapter2(View.OnClickListener onClickListener) {
    ArrayList arrayList = new ArrayList();
    this.paymentMethods = arrayList;
    this.onDeleteClickListener = onClickListener;
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public PaymentMethodViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new PaymentMethodViewHolder(new PaymentMethodItemView(viewGroup.getContext()));
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public void onBindViewHolder(PaymentMethodViewHolder paymentMethodViewHolder, int i) {
    bindItem(paymentMethodViewHolder, i);
  }

  /**
   * Replaces the contents in place and keeps the same final list; no notify call is made here, so
   * the view refreshes only after the caller notifies the adapter.
   */
  public void setPaymentMethods(List list) {
    this.paymentMethods.clear();
    this.paymentMethods.addAll(list);
  }

  @Override // androidx.recyclerview.widget.RecyclerView.Adapter
  public int getItemCount() {
    return this.paymentMethods.size();
  }

  /**
   * Casts the holder's view to the item view created in onCreateViewHolder, shows the nonce at
   * position i, and installs a new click handler on every bind.
   */
  public void bindItem(PaymentMethodViewHolder paymentMethodViewHolder, int i) {
    final PaymentMethodItemView paymentMethodItemView = (PaymentMethodItemView) paymentMethodViewHolder.itemView;
    paymentMethodItemView.setPaymentMethod((PaymentMethodNonce) this.paymentMethods.get(i), true);
    paymentMethodItemView.setOnDeleteIconClick(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public void onClick(View view) {
        // The listener is read when the click happens, so one replaced after binding still gets
        // the event; it receives the whole item view, not the icon.
        if (PaymentMethodAdapter2.this.onDeleteClickListener != null) {
          PaymentMethodAdapter2.this.onDeleteClickListener.onClick(paymentMethodItemView);
        }
      }
    });
  }

  public static class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
    public PaymentMethodViewHolder(View view) {
      super(view);
    }
  }
}

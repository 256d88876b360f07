package it.alvabex.ioc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import it.alvabex.ioc.adapters.PromoListAdapter;
import it.alvabex.ioc.databinding.PromoActivityLayoutBinding;
import it.alvabex.ioc.entities.Promo;
import it.alvabex.ioc.model.PromoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotions available to the cart order (OrdersActivity's promo button). The promos already
 * applied start checked. Apply replaces the applied promos with the checked ones; reset removes
 * them all. Both close the screen, and OrdersActivity reloads the order when it resumes, so no
 * result is returned.
 */
public class PromoActivity extends Activity {

    private PromoActivityLayoutBinding binding;
    private PromoModel promoModel;
    private PromoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = PromoActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The model reads the cart's current order and customer once, here.
        promoModel = new PromoModel(this);
        List<Promo> promos = promoModel.getAvailablePromos();
        for (Promo promo : promos) {
            promo.setSelected(promoModel.isAppliedPromo(promo));
        }

        adapter = new PromoListAdapter(this, promos);
        binding.promoList.setAdapter(adapter);

        binding.applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Promo> selected = new ArrayList<>();
                for (Promo promo : adapter.getData()) {
                    if (promo.isSelected()) {
                        selected.add(promo);
                    }
                }
                // applyPromo adds to what is already applied, so the applied promos are removed
                // first; otherwise a promo still checked would be recorded twice.
                promoModel.resetPromo();
                promoModel.applyPromo(selected);
                finish();
            }
        });

        binding.resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoModel.resetPromo();
                finish();
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

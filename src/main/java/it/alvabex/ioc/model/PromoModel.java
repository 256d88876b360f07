/*
 * Finds the promotions the cart's current order qualifies for, applies them to the cart and undoes
 * them again. The order and customer are read from the shared CartModel once, in the constructor,
 * and every method works on that snapshot. getAvailablePromos checks each candidate promo's rules
 * against the order's "S" rows, and the check leaves matched row ids and a counter on the Promo;
 * applyPromo reads those values back, so it expects promos produced by getAvailablePromos.
 * Applying changes cart rows through setQuantityInCart, stores PromoRow records typed "D", "P" or
 * "F" and updates the order's promo count. resetPromo uses those records to reverse the cart
 * changes, then deletes them and sets the count back to zero.
 */
package it.alvabex.ioc.model;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.SparseArray;

import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.db.PromoDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.db.order.PromoRowDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.Promo;
import it.alvabex.ioc.entities.PromoHeader;
import it.alvabex.ioc.entities.PromoProvider;
import it.alvabex.ioc.entities.PromoRow;
import it.alvabex.ioc.entities.PromoRules;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class PromoModel {

	private Context context;

	private ProductDataSource productDS;

	private OrderDataSource orderDS;

	private PromoDataSource promoDS;

	private PromoRowDataSource promoRowDS;

	private CartModel cartModel;

	/**
	 * Replaced by the result of updateOrder in applyPromo and resetPromo, so later calls see the
	 * stored order.
	 */
	private Order order;

	private Customer customer;

	public PromoModel(Context c) {

		context = c;

		productDS = new ProductDataSource(context);

		orderDS = new OrderDataSource(context);

		promoDS = new PromoDataSource(context);

		promoRowDS = new PromoRowDataSource(context);

		cartModel = CartModel.getInstance(context);

		order = cartModel.getCurrentOrder();

		customer = cartModel.getCurrentCustomer();
	}

	/**
	 * Collects the customer's price list, price list string, code and head-office code, each
	 * SQL-quoted with sqlEscapeString, e.g. "'L1', 'C7'", and loads the promo headers valid at the
	 * order's open date for those keys.
	 */
	public List<Promo> getAvailablePromos(){
		List<Promo> promo_s = new ArrayList<Promo>();

		List<String> pricelists = new ArrayList<String>();

		String pricelist = customer.getPriceList();

		if (pricelist!=null && !pricelist.isEmpty()){
			pricelists.add( DatabaseUtils.sqlEscapeString(pricelist) );
		}


		String priceListStr = customer.getPriceListStr();

		if (priceListStr!=null && !priceListStr.isEmpty()){
			pricelists.add( DatabaseUtils.sqlEscapeString(priceListStr) );
		}


		String code = customer.getCode();

		// The code is added even when empty; a null code becomes the text null, quoted as 'null'.
		pricelists.add( DatabaseUtils.sqlEscapeString(String.valueOf(code)) );

		String hq_code = customer.getHqCode();

		if (hq_code!=null && !hq_code.isEmpty()){

			pricelists.add( DatabaseUtils.sqlEscapeString(hq_code) );
		}

		String pricelistsStr = TextUtils.join(", ", pricelists);

		List<PromoHeader> promoHeaders = promoDS.getPromoList(pricelistsStr, order.getOpenDate());

		for (PromoHeader ph : promoHeaders){
			
			String pl = ph.getPricelist();
			String prog = ph.getProg();
			
			Promo promo = new Promo(context, pl, prog);
			
			// The && means the gift check runs only when the rules are met. isPromoAvailable
			// writes row ids and a counter onto the promo even when it returns false, but rejected
			// promos are dropped here.
			if (isPromoAvailable(promo) && isGiftAvailable(promo)){
				promo_s.add(promo);
			}
			
		}


		return promo_s;
	}


	/**
	 * True only when applicability is "C" or "A", type is "S", "A" or "R", the promo has at least
	 * one rule, and every rule is met by some "S" row. A matched rule sets the promo counter to
	 * how many times the rule quantity fits for type "R", otherwise to 1. Each matched rule
	 * overwrites the counter, so the last matched rule decides it.
	 */
	private boolean isPromoAvailable(Promo promo ){

		boolean status = true;

		PromoHeader ph = promo.getPromoHeader();

		String type = ph.getType();
		String applicability = ph.getApplicability();

		if (
				(applicability.equals("C") || applicability.equals("A")) &&
				(type.equals("S") || type.equals("A") || type.equals("R"))
				){



			List<PromoRules> promoRules_s = promo.getPromoRulesList();
			int totalRules = promoRules_s.size();

			for (PromoRules pr : promoRules_s){

				boolean prodCond = false;
				String ruleProduct = pr.getProduct();

				if (
						(ruleProduct!=null) && (!ruleProduct.isEmpty())
						){

					if (order.getRows()!=null){
						List<OrderRow> orderrowsClone = new ArrayList<OrderRow>(order.getRows());

						for (OrderRow orderRow : orderrowsClone) {

							String orderRowProduct = orderRow.getProduct();

							// Only the first row of the rule's product that reaches the rule
							// quantity counts. A row that is too small sets prodCond to false, but
							// the loop goes on, so a later row of the same product can still
							// match.
							if (
									(orderRow.getRowType().equals("S")) && 
									(ruleProduct.equals(orderRowProduct))
									){

								// Example: rule quantity "6" and a row of 14 give 2, so a type "R"
								// promo gets counter 2 and any other type gets 1.
								double promoOrderQta = testPromoOrderQta(pr, orderRow.getQuantity());
								
								if (promoOrderQta>0){
									
									prodCond = true;		
									
									if (!type.equals("R")	){
										promoOrderQta = 1;
									}
									
									promo.addPromoRowId(orderRow.getId());
									promo.setCounter(promoOrderQta);

									break;
								} else {
									prodCond = false;
								}

							}

						}
					}					
					
				}
				else {

					
					prodCond = false;
					
					if (order.getRows()!=null){
						List<OrderRow> orderrowsClone = new ArrayList<OrderRow>(order.getRows());

						double promoTotalQuantity = 0;

						// Rules without a product add up all "S" quantities in row order. With
						// rule quantity 10 and rows of 4, 3 and 5, the totals are 4, 7 and 12, so
						// the threshold is first met at the third row. Only that row's id is
						// recorded.
						for (OrderRow orderRow : orderrowsClone) {

							if (orderRow.getRowType().equals("S")) {

								promoTotalQuantity += orderRow.getQuantity();

								double promoOrderQta = testPromoOrderQta(pr, promoTotalQuantity);
								
								if (promoOrderQta>0){
									prodCond = true;
									
									if (!type.equals("R")){
										promoOrderQta = 1;
									}
									promo.addPromoRowId(orderRow.getId());
									promo.setCounter(promoOrderQta);
									
									break;
								}
								else {
									prodCond = false;
								}
							}
						}
					}
					
					
				}

				// every satisfied rule is counted off; the promo applies only when none is left
				if (prodCond){
					totalRules--;
				}

			}

			if (promoRules_s.size()>0){
				if (totalRules==0){
					status = true;
				}
				else {
					status = false;
				}
			} else {
				status = false;
			}



		} else {
			status = false;
		}

		return status;
	}


	/**
	 * True as soon as one provider qualifies: a provider with no gift; a gift with a positive
	 * discount whose product is already an "S" row of the order; or a gift with no positive
	 * discount whose product exists in the product table. An empty provider list gives false, and
	 * once status is true it is never set back to false.
	 */
	private boolean isGiftAvailable( Promo promo ){

		boolean status = false;

		List<PromoProvider> promoProviders_s = promo.getPromoProviderList();

		for (PromoProvider pp : promoProviders_s){

			String gift = pp.getGift();

			if (
					(gift!=null) && (!gift.isEmpty())
					){

				double promoProviderDisc = 0;

				try {
					// A discount that is not a number counts as 0, which moves the provider to the
					// free-gift check.
					promoProviderDisc = Double.parseDouble(pp.getDiscount());
				} catch (NumberFormatException nfe){
					promoProviderDisc=0;
				}

				if (promoProviderDisc>0){

					if (order.getRows()!=null){
						List<OrderRow> orderrowsClone = new ArrayList<OrderRow>(order.getRows());

						for (OrderRow orderRow : orderrowsClone) {

							String orderRowProduct = orderRow.getProduct();

							if (
									(orderRow.getRowType().equals("S")) &&
									(gift.equals(orderRowProduct))
									){

								status = true;
								break;
							}
						}
					}
				} else {

					Product giftedProd = productDS.getProductByCode(gift);

					if (giftedProd!=null){
						status = true;
						break;
					}
				}

			} else {
				// a provider without a gift product is always available
				status = true;
				break;
			}


		}


		return status;
	}


	/**
	 * Any stored record for this order with the same prog and price list counts, whatever its
	 * promo type.
	 */
	public boolean isAppliedPromo( Promo p ){

		boolean appliedPromo = false;

		List<PromoRow> promoRows = promoRowDS.getPromoRowsList(order.getId());

		for (PromoRow pr : promoRows){
			if (
					(p.getPromoHeader().getProg().equals(pr.getPromoProg())) &&
					(p.getPromoHeader().getPricelist().equals(pr.getPromoPriceList()))
					){
				
				appliedPromo = true;
				break;
				
			}
		}

		return appliedPromo;
	}


	/**
	 * For each provider, one of three things happens. If the gift has a positive discount,
	 * existing gift rows are discounted and marked "D". If the gift has no positive discount, a
	 * free gift row is added, with "P" records for the trigger rows and an "F" record for the gift
	 * row. If there is no gift but the discount is positive, the first rule's product rows are
	 * discounted and marked "D".
	 */
	public void applyPromo( List<Promo> promos_s ){

		// Declared outside the promo loop, so it counts every successful row change across all
		// promos, not promos.
		int totalAppliedPromo = 0;

		for (Promo promo : promos_s){

			List<PromoProvider> promoProviders_s = promo.getPromoProviderList();

			for (PromoProvider pp : promoProviders_s){

				String gift = pp.getGift();

				if (
						(gift!=null) && (!gift.isEmpty())
						){

					double promoProviderDisc = 0;

					try {
						promoProviderDisc = Double.parseDouble(pp.getDiscount());
					} catch (NumberFormatException nfe){
						promoProviderDisc=0;
					}

					if (promoProviderDisc>0){


						if (order.getRows()!=null){
							List<OrderRow> orderrowsClone = new ArrayList<OrderRow>(order.getRows());

							for (OrderRow orderRow : orderrowsClone) {
								if (orderRow.getRowType().equals("S")){

									String orderRowProduct = orderRow.getProduct();

									if (
											(gift.equals(orderRowProduct))
											){

										// The quantity is read in the unit the order is entered
										// in, cartons or pieces, so resetting the row keeps its
										// size.
										double currentRowOrderQta = cartModel.getOrderMode().equals("cartons") ? orderRow.getCartons() : orderRow.getQuantity();

										Product prod = productDS.getProductByCode(orderRowProduct);


										PriceListItem priceListItem = new PriceListItem();
										priceListItem.setQuantity(currentRowOrderQta);

										priceListItem.setDiscount9(promoProviderDisc);
										priceListItem.setDiscountType9(pp.getDiscountFlag());
										// Every promo row change here passes -1 as the reduced
										// unit price, together with the promo input flag.
										priceListItem.setReducedUnitPrice(-1);
										priceListItem.setPromoInput(true);

										try {

											// A null result stores no record. An exception is
											// printed and skipped, so the other rows are still
											// processed.
											OrderRow insertedRow = cartModel.setQuantityInCart(prod, orderRow.getRowType(), priceListItem);

											if (insertedRow!=null){




												PromoRow promoRow = new PromoRow();
												promoRow.setOrderID(order.getId());
												promoRow.setRow(insertedRow.getId());
												promoRow.setPromoPriceList(promo.getPromoHeader().getPricelist());
												promoRow.setPromoProg(promo.getPromoHeader().getProg());
												promoRow.setPromoType("D");

												promoRowDS.insertPromoRow(promoRow);

												totalAppliedPromo++;
											}

										} catch (Exception e){
											e.printStackTrace();
										}

									}
								}

							}
						}







					} else {



						// Trigger rows are set again at their current quantity before the gift is
						// added, in cartons when the order counts cartons, the unit setQuantityInCart
						// takes then. This loop stores no promo records.
						if (order.getRows()!=null){
							List<OrderRow> orderrowsClone = new ArrayList<OrderRow>(order.getRows());

							for (OrderRow orderRow : orderrowsClone) {
								if (orderRow.getRowType().equals("S")){

									String orderRowProduct = orderRow.getProduct();

									for (PromoRules pr : promo.getPromoRulesList()){

										String ruleProduct = pr.getProduct();

										if (
												(ruleProduct!=null) && (!ruleProduct.isEmpty()) &&
												(ruleProduct.equals(orderRowProduct))
												){

											double currentRowOrderQta = cartModel.getOrderMode().equals("cartons") ? orderRow.getCartons() : orderRow.getQuantity();

											Product prod = productDS.getProductByCode(orderRowProduct);


											PriceListItem priceListItem = new PriceListItem();
											priceListItem.setQuantity(currentRowOrderQta);
											priceListItem.setReducedUnitPrice(-1);
											priceListItem.setPromoInput(true);

											try {
												cartModel.setQuantityInCart(prod, orderRow.getRowType(), priceListItem);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						}

						double discQuantity = 0;

						try {
							discQuantity = Double.parseDouble(pp.getDiscountQuantity());
						} catch (NumberFormatException nfe){
							discQuantity=0;
						}

						double counter = promo.getCounter();

						// Example: discount quantity "2" and counter 3, from a type "R" rule of 6
						// met by a row of 20, give a gift of 6. For other types the counter is 1,
						// so the gift equals the discount quantity. An unparseable discount
						// quantity gives 0.
						double quant = discQuantity * counter;

						boolean gr = false;

						String movType = pp.getMovementType();

						if (movType.equals("05")){
							gr = true;
						}


						Product prod = productDS.getProductByCode(gift);

						PriceListItem priceListItem = new PriceListItem();
						priceListItem.setQuantity(quant);
						priceListItem.setReducedUnitPrice(-1);
						priceListItem.setPromoInput(true);

						try {
							// The gift is added as a row of type "P", the type resetPromo later
							// zeroes when it has an "F" record.
							OrderRow rowInserted = cartModel.setQuantityInCart(prod, "P", priceListItem);

							if (rowInserted!=null){


								// These are the trigger row ids recorded by isPromoAvailable, so
								// each gets its own "P" record.
								for (Integer rowId : promo.getPromoRowsIdList()){
									PromoRow promoRow = new PromoRow();
									promoRow.setOrderID(order.getId());
									promoRow.setRow(rowId);
									promoRow.setPromoPriceList(promo.getPromoHeader().getPricelist());
									promoRow.setPromoProg(promo.getPromoHeader().getProg());
									promoRow.setPromoType("P");

									promoRowDS.insertPromoRow(promoRow);
								}


								PromoRow promoRow = new PromoRow();
								promoRow.setOrderID(order.getId());
								promoRow.setRow(rowInserted.getId());
								promoRow.setPromoPriceList(promo.getPromoHeader().getPricelist());
								promoRow.setPromoProg(promo.getPromoHeader().getProg());
								promoRow.setPromoType("F");

								promoRowDS.insertPromoRow(promoRow);

								// A gift counts once, however many "P" records it produced.
								totalAppliedPromo++;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} else {

					double promoProviderDisc = 0;

					try {
						promoProviderDisc = Double.parseDouble(pp.getDiscount());
					} catch (NumberFormatException nfe){
						promoProviderDisc=0;
					}

					if (promoProviderDisc>0){

						// without a gift the discount goes to the product of the first rule
						String ruleProduct = promo.getPromoRulesList().get(0).getProduct();

						if ((ruleProduct!=null) && (!ruleProduct.isEmpty()) && (order.getRows()!=null)){
							List<OrderRow> orderrowsClone = new ArrayList<OrderRow>(order.getRows());

							for (OrderRow orderRow : orderrowsClone) {
								if (orderRow.getRowType().equals("S")){

									String orderRowProduct = orderRow.getProduct();

									if (ruleProduct.equals(orderRowProduct)){

										double currentRowOrderQta = cartModel.getOrderMode().equals("cartons") ? orderRow.getCartons() : orderRow.getQuantity();

										Product prod = productDS.getProductByCode(orderRowProduct);


										PriceListItem priceListItem = new PriceListItem();
										priceListItem.setQuantity(currentRowOrderQta);

										priceListItem.setDiscount9(promoProviderDisc);
										priceListItem.setDiscountType9(pp.getDiscountFlag());
										priceListItem.setReducedUnitPrice(-1);
										priceListItem.setPromoInput(true);

										try {

											OrderRow insertedRow = cartModel.setQuantityInCart(prod, orderRow.getRowType(), priceListItem);

											if (insertedRow!=null){

												PromoRow promoRow = new PromoRow();
												promoRow.setOrderID(order.getId());
												promoRow.setRow(insertedRow.getId());
												promoRow.setPromoPriceList(promo.getPromoHeader().getPricelist());
												promoRow.setPromoProg(promo.getPromoHeader().getProg());
												promoRow.setPromoType("D");

												promoRowDS.insertPromoRow(promoRow);

												totalAppliedPromo++;
											}

										} catch (Exception e){
											e.printStackTrace();
										}

									}
								}
							}
						}
					}
				}
			}

			// Runs after each promo, so once anything is applied the order is saved again with the
			// running total after every later promo.
			if (totalAppliedPromo>0){
				order.setPromo(totalAppliedPromo);
				this.order = orderDS.updateOrder(order);
				cartModel.setCurrentOrder(this.order);
			}
		}
	}

	/**
	 * Returns how many whole times the rule quantity fits into the given quantity, or -1 when it
	 * does not fit at all. A rule quantity of 0 is treated as 1. Examples: 14 and "6" give 2, 5
	 * and "6" give -1, 3 and "0" give 3. A rule quantity that is not a number throws
	 * NumberFormatException out to the caller.
	 */
	private double testPromoOrderQta(PromoRules pr, double orderRowQty){

		double promoRuleQty = Double.parseDouble(pr.getQta());
		if (promoRuleQty==0){
			promoRuleQty = 1;
		}

		double promoOrderQta = -1;

		if (orderRowQty>=promoRuleQty){

			// BigDecimal division with scale 0 and RoundingMode.DOWN cuts off the fraction, e.g.
			// 14 / 6 gives 2.
			promoOrderQta = new BigDecimal( orderRowQty ).
					divide(new BigDecimal(promoRuleQty), 0, RoundingMode.DOWN).doubleValue();

		}

		return promoOrderQta;
	}

	/**
	 * Gift rows (type "P" with an "F" record) are set to quantity 0, and "S" rows with a "D"
	 * record are set again at their current quantity with no discount fields given. The records
	 * are then deleted and the order's promo count is set to 0.
	 */
	public void resetPromo(){

		boolean resetFailed = false;

		if (order.getRows()!=null){
			List<OrderRow> orderrowsClone = new ArrayList<OrderRow>(order.getRows());
			// Records are grouped by order row id, so each row finds its own records without
			// another query.
			SparseArray<List<PromoRow>> promoRowsMap = promoRowDS.getPromoRowsForOrder(order.getId());

			for (OrderRow orderRow : orderrowsClone) {

				String rowType = orderRow.getRowType();

				// Rows with no records get null from the SparseArray and are left unchanged.
				List<PromoRow> promoRows = promoRowsMap.get(orderRow.getId());

				if ((promoRows!=null) && (promoRows.size()>0)){

					if (rowType.equals("P")){
						for (PromoRow pr : promoRows){
							if (pr.getPromoType().equals("F")){

								Product prod = productDS.getProductByCode(orderRow.getProduct());


								PriceListItem priceListItem = new PriceListItem();
								priceListItem.setQuantity(0);
								priceListItem.setPromoInput(true);

								try {
									cartModel.setQuantityInCart(prod, rowType, priceListItem);
								} catch (Exception e) {
									e.printStackTrace();
									resetFailed = true;
								}

							}
						}
					}

					if (rowType.equals("S")){


						for (PromoRow pr : promoRows){
							if (pr.getPromoType().equals("D")){

								Product prod = productDS.getProductByCode(orderRow.getProduct());




								PriceListItem priceListItem = new PriceListItem();
								priceListItem.setQuantity(cartModel.getOrderMode().equals("cartons") ? orderRow.getCartons() : orderRow.getQuantity());

								priceListItem.setReducedUnitPrice(-1);
								priceListItem.setPromoInput(true);

								try {
									cartModel.setQuantityInCart(prod, rowType, priceListItem);
								} catch (Exception e) {
									e.printStackTrace();
									resetFailed = true;
								}

							}
						}




					}

				}
			}
		}



		// Runs even when the order has no rows. When a gift or discounted row could not be reset,
		// the stored records and the promo count are kept so the reset can be run again.
		if (resetFailed){
			return;
		}

		promoRowDS.deletePromoRows(order.getId());

		order.setPromo(0);
		// Unlike applyPromo, the saved order is only kept in this model and is not passed back to
		// cartModel.
		this.order = orderDS.updateOrder(order);

	}

}

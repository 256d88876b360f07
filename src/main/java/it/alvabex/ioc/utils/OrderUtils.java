/*
 * Builds priced order rows from a product and a requested quantity. getQuantity turns the raw
 * quantity into whole cartons and items, and getPriceListForProduct reads price list "1" for
 * today's date. getPriceForQuantity then applies ten discount slots in sequence to the gross unit
 * price, and getOrCreateOrderRowByProduct copies the result into an OrderRow. A second, ranked
 * path (getPriceListStr, recalcPriceList, setTarget) combines several matching price lists, one
 * rule at a time, into one item. The order and customer are shared state: setOrder must come
 * before any method that reads rows or the order discount, and setCustomer before the ranked path
 * or the zone price lookups.
 */
package it.alvabex.ioc.utils;

import android.content.Context;

import it.alvabex.ioc.db.AdditionalCostsDataSource;
import it.alvabex.ioc.db.CustomerDiscountDataSource;
import it.alvabex.ioc.db.FeaturesDataSource;
import it.alvabex.ioc.db.MaxAgentDiscountDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.PriceListDataSource;
import it.alvabex.ioc.db.PriceListStrDataSource;
import it.alvabex.ioc.db.ProductInfoDataSource;
import it.alvabex.ioc.db.RuleListDataSource;
import it.alvabex.ioc.db.order.OrderDataSource;
import it.alvabex.ioc.entities.AdditionalCosts;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Feature;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PriceList;
import it.alvabex.ioc.entities.PriceListItem;
import it.alvabex.ioc.entities.PriceListStrItem;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.entities.ProductInfo;
import it.alvabex.ioc.entities.Stock;
import it.alvabex.ioc.exceptions.CartErrorInvalidQta;
import it.alvabex.ioc.exceptions.CartErrorNotPuchsable;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderUtils {

	/**
	 * Discount type codes. Here "P" means the value replaces the gross unit price (see
	 * recalcPriceList), "%" is a percentage, and an empty or null type is an amount subtracted
	 * from the price.
	 */
	public static final String DISCOUNT_TYPE_PRICE = "P";
	public static final String DISCOUNT_TYPE_PER = "%";
	public static final String DISCOUNT_TYPE_VAL = "";

	/**
	 * Quantity modes read by getQuantity. In cartons mode the quantity is counted in cartons; in
	 * qta mode it is counted in items and rounded up to whole cartons.
	 */
	public static final String MODE_CARTONS = "cartons";
	public static final String MODE_QTA_CARTONS = "qta";

	public final boolean JUMP_NEXT_RANK = true;

	/**
	 * getQuantity sets both quantity and cartons to zero when the item quantity goes above this
	 * value.
	 */
	public static final double MAX_CART = 100000; // sarà 100.000

	private final String DEFAULT_ORDER_MODE = MODE_CARTONS;
	/**
	 * Number of decimals kept by roundDigit.
	 */
	private final int FRACTION_DIGIT = 5;
	public static final double MAX_DISCOUNT = 99;

	private Context context;
	private PriceListDataSource priceListDS;
	private PriceListStrDataSource priceListStrDS;
	private RuleListDataSource ruleListDS;
	private CustomerDiscountDataSource customerDiscountDS;
	private FeaturesDataSource featureDS;
	private ProductInfoDataSource productInfoDS;
	private AdditionalCostsDataSource additionalCostsDS;
	private MaxAgentDiscountDataSource maxAgentDiscountDS;

	// CACHE PER EVITARE ACCESSO AL DB
	private Map<String, PriceListItem> cacheListPrice = new HashMap<>(); // key cod. prodotto
	/**
	 * Cached rule list for the ranked path, keyed by product code only. Entries are dropped only
	 * by setCustomer.
	 */
	private Map<String, List<PriceListStrItem>> cacheListPriceStr = new HashMap<>(); // key cod. prodotto

	/**
	 * Both fields stay null until setOrder and setCustomer are called; many methods below
	 * dereference them with no check.
	 */
	private Order order;
	private Customer customer;

	/**
	 * Multiplied by the unpacked count in getQuantity to give a signed carton change: MODE_DOWN
	 * with 2 gives -2 cartons.
	 */
	public static final int MODE_DOWN = -1;
	public static final int MODE_UP = 1;

	/**
	 * Builds one data source of each kind on the given context; the caches start empty.
	 */
	public OrderUtils(Context context) {
		this.context = context;
		priceListDS = new PriceListDataSource(context);
		priceListStrDS = new PriceListStrDataSource(context);
		ruleListDS = new RuleListDataSource(context);
		customerDiscountDS = new CustomerDiscountDataSource(context);
		featureDS = new FeaturesDataSource(context);
		productInfoDS = new ProductInfoDataSource(context);
		additionalCostsDS = new AdditionalCostsDataSource(context);
		maxAgentDiscountDS = new MaxAgentDiscountDataSource(context);
	}

	/**
	 * Always returns DEFAULT_ORDER_MODE, so only the cartons branch of getQuantity runs unless
	 * that constant changes.
	 */
	public String getOrderMode() {
		return DEFAULT_ORDER_MODE;
	}

	public double[] getQuantity(double qta, Product prod, int mode, float unpacked) {
		return getQuantity(qta, prod, mode, unpacked, false);
	}

	/**
	 * Returns {item quantity, cartons, items per carton, unpacked remainder}, or null when qta is
	 * 0 and the carton change is below -1. A zero items-per-carton value counts as 1. A negative
	 * result, or one above MAX_CART, comes back as zero items and zero cartons.
	 */
	public double[] getQuantity(double qta, Product prod, int mode, float unpacked, boolean M) {

		// Carton change requested by the caller, e.g. mode MODE_UP and unpacked 1 gives +1.
		double cartons = mode * unpacked; // diff con unpacked

		if (qta == 0 && cartons < -1)
			return null;

		double qtaNew = qta, ipc, cartonsNew = 0;
		double unpackedQuantity = 0;

		ipc =  prod.getItemByCarton();
		if ( ipc == 0) ipc = 1;

		if (getOrderMode().equals(MODE_CARTONS)) {

			// With qta 0 and no change, one carton is assumed. With qta 0 and a positive change,
			// the change is dropped and one carton is used, so the result is one carton, not 1 +
			// change.
			double qtaCartons = qta;

			if (qta == 0 && cartons == 0)
				qtaCartons = 1;

			if (qta == 0 && cartons > 0) // recupero mode e non lo tocco
			{
				cartons = 0;
				qtaCartons = 1; // da qui in poi non conta piu
			}

			cartonsNew = Math.round(qtaCartons) + cartons; // cartons da aggiornare
			qtaNew = cartonsNew * ipc; // qta da aggiornare
		}

		if (getOrderMode().equals(MODE_QTA_CARTONS)) {

			if ((qta == 0) && (cartons == 0))
				qta = ipc;
			if ((qta == 0) && (cartons > 0)) // recupero mode e non lo tocco
			{
				cartons = 0;
				qta = ipc; // da qui in poi non conta piu
			}

			// The BigDecimals are built from strings so that the division works on the decimal
			// text, not the binary double. Example: 25 items with 12 per carton rounds up to 3
			// cartons, giving 36 items.
			cartonsNew = (new BigDecimal(String.valueOf(qta))).divide(new BigDecimal(String.valueOf(ipc)),
					0, RoundingMode.UP).doubleValue() + cartons; // cartons da aggiornare
			qtaNew = cartonsNew * ipc; // qta da aggiornare

			// Only when no carton change was asked and more than one carton's worth is ordered:
			// qtaNew is split into whole cartons (rounded down) and a remainder, and the quantity
			// is cut back to whole cartons.
			if (unpacked == 0) {

				double ipcRound = (prod.getItemByCarton() == 0) ? 1 : prod.getItemByCarton();

				if (qta > ipcRound) {
					cartonsNew = (new BigDecimal(String.valueOf(qtaNew)))
							.divide(new BigDecimal(String.valueOf(ipcRound)), 0, RoundingMode.DOWN).doubleValue();
					unpackedQuantity = new BigDecimal(String.valueOf(qtaNew))
							.remainder(new BigDecimal(String.valueOf(ipcRound))).doubleValue();
					qtaNew = ipcRound * cartonsNew;
				}
			}
		}

		if (qtaNew < 0){
			qtaNew = 0;
			cartonsNew = 0;
		}

		if ( qtaNew > MAX_CART )
			qtaNew = cartonsNew = 0;
		return new double[] { qtaNew, cartonsNew, ipc, unpackedQuantity };
	}

	/**
	 * Works through discount slots 1 to 10 in order on the gross unit price. A positive value with
	 * a blank or null type is subtracted; a "%" type takes that percentage off. Other types, and
	 * zero or negative values, leave the price unchanged. The price is clamped at zero after every
	 * slot. The same item passed in is changed and returned. Example: gross 100, slot1 10 "%",
	 * slot2 5 blank gives 90 and then 85; with quantity 3, the reduced price is 255 and the gross
	 * price is 300.
	 */
	public PriceListItem getPriceForQuantity(Product prod, String type, PriceListItem plItem) {
		int i;
		double lordoUnitario, lordoUnitarioIniziale;

		double qta, importo;

		BigDecimal imp;

		PriceListItem plItemNew = plItem;

		lordoUnitario = plItemNew.getGrossUnitPrice();
		lordoUnitarioIniziale = lordoUnitario;

		String tipoSconto;
		double sconto;

		for (i = 1; i <= 10; i++) {

			switch (i) {
				case 1:
					sconto = plItemNew.getDiscount1();
					tipoSconto = plItemNew.getDiscountType1();
					break;
				case 2:
					sconto = plItemNew.getDiscount2();
					tipoSconto = plItemNew.getDiscountType2();
					break;
				case 3:
					sconto = plItemNew.getDiscount3();
					tipoSconto = plItemNew.getDiscountType3();
					break;
				case 4:
					sconto = plItemNew.getDiscount4();
					tipoSconto = plItemNew.getDiscountType4();
					break;
				case 5:
					sconto = plItemNew.getDiscount5();
					tipoSconto = plItemNew.getDiscountType5();
					break;
				case 6:
					sconto = plItemNew.getDiscount6();
					tipoSconto = plItemNew.getDiscountType6();
					break;
				case 7:
					sconto = plItemNew.getDiscount7();
					tipoSconto = plItemNew.getDiscountType7();
					break;
				case 8:
					sconto = plItemNew.getDiscount8();
					tipoSconto = plItemNew.getDiscountType8();
					break;
				case 9:
					sconto = plItemNew.getDiscount9();
					tipoSconto = plItemNew.getDiscountType9();
					break;
				case 10:
					sconto = plItemNew.getDiscount10();
					tipoSconto = plItemNew.getDiscountType10();
					break;
				default:
					sconto = 0;
					tipoSconto = null;
					break;
			}

			if (sconto > 0) {

				if ((tipoSconto == null) || (tipoSconto.trim().isEmpty()))
					lordoUnitario = lordoUnitario - sconto;
				else {
					if (tipoSconto.equals(DISCOUNT_TYPE_PER)) {
						// The product is rounded to 10 significant digits. Dividing by 100 always
						// gives an exact decimal, so the BigDecimal divide cannot throw here.
						imp = new BigDecimal(lordoUnitario * (100 - sconto), new MathContext(10));
						imp = imp.divide(new BigDecimal(100));
						lordoUnitario = imp.doubleValue();
					}
				}
			}
			// il prezzo non scende sotto zero
			if (lordoUnitario < 0)
				lordoUnitario = 0;
		}

		// Both the reduced-discount pair and the reduced pair get the same numbers; the gross
		// total uses the unit price from before any discount.
		qta = plItemNew.getQuantity();
		importo = lordoUnitario * qta;

		plItemNew.setReducedDiscountUnitPrice(roundDigit(lordoUnitario));
		plItemNew.setReducedDiscountPrice(roundDigit(importo));

		plItemNew.setGrossPrice(roundDigit(lordoUnitarioIniziale * qta));
		plItemNew.setReducedUnitPrice(roundDigit(lordoUnitario));
		plItemNew.setReducedPrice(roundDigit(importo));

		return plItemNew;
	}


	/**
	 * Rounds half up to FRACTION_DIGIT decimals, e.g. 1.234567 becomes 123456.7, rounds to 123457,
	 * and gives 1.23457.
	 */
	private double roundDigit(double value) {
		return Math.round(value * Math.pow(10, FRACTION_DIGIT)) / Math.pow(10, FRACTION_DIGIT);
	}

	/**
	 * Uses today's date as eight yyyyMMdd digits and returns a copy() of the standard list item.
	 * When no price list is found, that item has a gross unit price of 0.
	 */
	public PriceListItem getPriceListForProduct(Product product, double qta) {

		// Si passa sempre la data attuale
		SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Date today = new Date();

		return getPriceListStdForProduct(product, qta, time.format(today)).copy();
	}

	/**
	 * Walks the ranked rule list, which the loop takes to be sorted by rank. Each rule gives a
	 * customer-side key from its code string and a product-side key from its product and feature
	 * strings. The rule then queries a price list, picks a quantity tier, and merges the result
	 * into one accumulated item. When nothing matches, an empty item is returned.
	 */
	private PriceListItem getPriceListStr(String priceListStr, Product prod, double qta, String date) {

		PriceListItem plItem = null;
		List<PriceListStrItem> ll;
		PriceList pl;
		int lastRank = 0;
		boolean found;

		// The cache hit depends on the product code alone; the priceListStr and date are used only
		// when the list is first loaded.
		ll = cacheListPriceStr.get(prod.getCode()); // in cache per prestazioni
		if (ll == null) {
			ll = priceListStrDS.getPriceListStr(priceListStr, date);
			cacheListPriceStr.put(prod.getCode(), ll);
		}

		plItem = new PriceListItem();

		for (PriceListStrItem plsi : ll) {

			found = false;
			// parto dal presupposto che sono gia ordinati per rank
			int rank = (plsi.getRank() != null && !plsi.getRank().isEmpty()) ? Integer.valueOf(plsi.getRank()) : 0;
			// A blank rank counts as 0. Once a jump has set lastRank, rules with a lower rank are
			// skipped and rules with an equal or higher rank are still processed.
			if (lastRank > 0)
				if (rank < lastRank)
					continue;

			// ZONA SELEZIONE PRODOTTO E FEATURE

			String customerCode = null, productCode = null, featureValue = null, productClassCode = null;

			// A code string that does not start with "§" is used as the customer key as it stands.
			// C01 to C03 also land here first and are overwritten further down.
			if (plsi.getCodeStr() != null) {
				if (plsi.getCodeStr().length() > 0)
					if (!plsi.getCodeStr().substring(0, 1).equals("§")){
						customerCode = plsi.getCodeStr();
						found = true;
					}
				// "§L" uses the customer's price list code and matches only when that code is not
				// null.
				if (plsi.getCodeStr().equals("§L")) {
					customerCode = customer.getPriceList();
					if (customerCode != null)
						found = true;
				}
				// "§C" uses the customer code, or the head-office code when the customer is a
				// destination with a non-empty one.
				if (plsi.getCodeStr().equals("§C")) {
					customerCode = customer.getCode();
					if (customer.isDestination()) {
						String hqCode = customer.getHqCode();
						if (hqCode != null && !hqCode.isEmpty())
							customerCode = hqCode;
					}
					if (customerCode != null)
						found = true;
				}
				// Codice del cliente, anche se destinazione
				if (plsi.getCodeStr().equals("§CC")) {
					// Unlike "§C", no head-office substitution is done here.
					customerCode = customer.getCode();
					if (customerCode != null)
						found = true;
				}

				// "§AC" leaves the customer key null, sets the product key to the product code,
				// and passes the literal "§AC" as the product class to the query.
				if (plsi.getCodeStr().equals("§AC")) {
					productCode = prod.getCode();
					productClassCode = plsi.getCodeStr();
					if (productCode != null)
						found = true;
				}

				//Solo se è una struttura
				if (plsi.getCodeStr().equals("§S")) {
					// Non-destination customers leave found false, so the rule is skipped.
					if (customer.isDestination()) {
						customerCode = customer.getCode();
						if (customerCode != null)
							found = true;										
					}
				}

				// Same key choice as "§C".
				if (plsi.getCodeStr().equals("§T")) {
					customerCode = customer.getCode();
					if (customer.isDestination()) {
						String hqCode = customer.getHqCode();
						if (hqCode != null && !hqCode.isEmpty())
							customerCode = hqCode;
					}
					if (customerCode != null)
						found = true;
				}

				// Uses the head-office code whether or not the customer is a destination; the rule
				// is skipped when that code is blank.
				if (plsi.getCodeStr().equals("§G")) {
					String hqCode = customer.getHqCode();
					if (hqCode != null && !hqCode.isEmpty()) {
						customerCode = hqCode;
						found = true;
					}
				}

				// Customer features 1 to 3 are used even when null, and found is set in every
				// case.
				if (plsi.getCodeStr().equals("C01")) {
					customerCode = customer.getFeature1();
					found = true;
				}

				if (plsi.getCodeStr().equals("C02")) {
					customerCode = customer.getFeature2();
					found = true;
				}

				if (plsi.getCodeStr().equals("C03")) {
					customerCode = customer.getFeature3();
					found = true;
				}
			}

			// Rules with a null code string, or one no branch matched, are skipped.
			if (!found)
				continue;

			if ((plsi.getProductStr() != null) && (plsi.getProductStr().equals("§1")))
				productCode = prod.getCode();

			// G1 and A01 to A05 replace the product key with a product attribute. When no product
			// info is found, the key keeps any earlier value.
			if ((plsi.getFeatureStr() != null) && (plsi.getFeatureStr().equals("G1"))) {
				ProductInfo pi = productInfoDS.getProductInfo(prod.getCode());
				if (pi != null)
					productCode = pi.getAttribute21();
			}

			if ((plsi.getFeatureStr() != null) && (plsi.getFeatureStr().equals("A01"))) {
				ProductInfo pi = productInfoDS.getProductInfo(prod.getCode());
				if (pi != null)
					productCode = pi.getAttribute1();
			}

			if ((plsi.getFeatureStr() != null) && (plsi.getFeatureStr().equals("A02"))) {
				ProductInfo pi = productInfoDS.getProductInfo(prod.getCode());
				if (pi != null)
					productCode = pi.getAttribute2();
			}

			if ((plsi.getFeatureStr() != null) && (plsi.getFeatureStr().equals("A03"))) {
				ProductInfo pi = productInfoDS.getProductInfo(prod.getCode());
				if (pi != null)
					productCode = pi.getAttribute3();
			}

			if ((plsi.getFeatureStr() != null) && (plsi.getFeatureStr().equals("A04"))) {
				ProductInfo pi = productInfoDS.getProductInfo(prod.getCode());
				if (pi != null)
					productCode = pi.getAttribute4();
			}

			if ((plsi.getFeatureStr() != null) && (plsi.getFeatureStr().equals("A05"))) {
				ProductInfo pi = productInfoDS.getProductInfo(prod.getCode());
				if (pi != null)
					productCode = pi.getAttribute5();
			}

			// Any feature string that does not start with "§", including G1 and A01 to A05,
			// reaches this check. The rule survives only when the product's feature in the group
			// named by FEATURE_PRICE_LIST_GROUP has exactly that value.
			if ((plsi.getFeatureStr() != null) && (!plsi.getFeatureStr().substring(0, 1).equals("§"))) {
				String featureCodeGroup = ParametersDataSource.getInstance(context).getValue("FEATURE_PRICE_LIST_GROUP");
				Feature feat = featureDS.getFeatureByIdProduct(Integer.parseInt(featureCodeGroup), prod.getId());
				if (feat != null && plsi.getFeatureStr().equals(feat.getValue()))
					featureValue = plsi.getFeatureStr();
				else
					continue;
			}

			// Raggruppamento di prodotto preso dalla feature
			if ((plsi.getFeatureStr() != null) && (plsi.getFeatureStr().equals("§2"))) {
				// "§2" takes the feature value from the product's feature in the configured group.
				// When the product has no such feature, the value stays null.
				String featureCodeGroup = ParametersDataSource.getInstance(context).getValue("FEATURE_PRICE_LIST_GROUP");
				Feature feat = featureDS.getFeatureByIdProduct(Integer.parseInt(featureCodeGroup), prod.getId());
				if (feat != null) {
					featureValue = feat.getValue();
				}
			}

			// The two nulls, the feature value and the product class narrow the query; a rule with
			// no matching list adds nothing.
			pl = priceListDS.getPriceList(customerCode, productCode, null, null, featureValue, null, date,
					productClassCode);

			if (pl == null)
				continue;

			// setTarget must run before getPriceListItem, because it writes the tier discount into
			// slot 7 of the list that is then copied.
			setTarget(pl, qta);
			PriceListItem plItemOld = getPriceListItem(pl);
			plItem = recalcPriceList(plItemOld, plItem, plsi);

			// With no jump flag, the loop goes on to the next rule whatever was merged.
			String jumpNextRank = plsi.getFlagNextRank();
			if (jumpNextRank == null || jumpNextRank.isEmpty())
				continue;

			// P tests the accumulated gross price, S and R test the accumulated discount 1, and T
			// tests only this rule's own list.
			boolean skip = false;
			// le condizioni sono in OR
			if (jumpNextRank.equals("P")) // ha il prezzo gia
				if (plItem.getGrossUnitPrice() != 0)
					skip = true;
			if (jumpNextRank.equals("S")) // ha lo sconto 1
				if (plItem.getDiscount1() != 0)
					skip = true;
			if (jumpNextRank.equals("R")) {// NON HA lo sconto 1
				if (plItem.getDiscount1() == 0)
					skip = true;
			}

			// SE IL LISTINO HA GIA PREZZO O SCONTO NON SCENDO PIU
			if (jumpNextRank.equals("T")) {

				if ((pl.getGrossPrice() > 0) || (pl.getDiscount1() > 0))
					skip = true;
			}

			// A jump moves lastRank to the rule's next rank; a next rank of 99 stops the walk.
			if (skip) {
				lastRank = Integer.valueOf(plsi.getNextRank());
				if (lastRank == 99)
					break;
			}

		}

		return plItem;
	}

	/**
	 * Merges one rule's item (old) into the accumulated item (new), slot by slot, by the rule's
	 * flags. A blank flag compounds the discount and takes old's type, "S" takes old's value only
	 * when it is not zero, and "F" takes it unconditionally. Slots 8 to 10 are never touched here.
	 */
	private PriceListItem recalcPriceList(PriceListItem plItemOld, PriceListItem plItemNew, PriceListStrItem plsi) {

		String price, discount1, discount2, discount3, discount4, discount5, discount7;

		// GESTIONE DEL PREZZO (gross)
		price = plsi.getFlagPrice();
		// For the price, "S" takes a non-zero old gross price and "F" copies both gross and
		// reduced unit prices. A blank flag adds the prices, so two rules with gross 10 and blank
		// flags give 20.
		if (price != null && !price.isEmpty()) {
			if (price.equals("S")) { // prende solo se ha un prezzo (numero diverso da zero)
				double grossPriceOld = plItemOld.getGrossUnitPrice();
				if (grossPriceOld != 0)
					plItemNew.setGrossUnitPrice(grossPriceOld);
			}
			 if (price.equals("F")) // lo mette in ogni caso
			 {
				 	plItemNew.setGrossUnitPrice(plItemOld.getGrossUnitPrice());
					plItemNew.setReducedUnitPrice(plItemOld.getReducedUnitPrice());	
			}
			if (price.equals("X"))
			{
				// non ancora gestito
			}

		} else {
			plItemNew.setGrossUnitPrice(plItemNew.getGrossUnitPrice() + plItemOld.getGrossUnitPrice());
		}


		discount1 = plsi.getFlagDiscount1();
		if (discount1 == null || discount1.isEmpty()) {
			// Compounds the two values: 10 and 20 give 20 + 80*10/100 = 28.
			plItemNew.setDiscount1(getDiscountSum(plItemOld.getDiscount1(), plItemNew.getDiscount1()));
			plItemNew.setDiscountType1(plItemOld.getDiscountType1());
		}
		
		if (discount1 != null) {
			if (discount1.equals("S")) // prende solo se non e zero
			{
				if (plItemOld.getDiscount1() != 0) {
					plItemNew.setDiscount1(plItemOld.getDiscount1());
					plItemNew.setDiscountType1(plItemOld.getDiscountType1());
				}
			}
			if (discount1.equals("F")) // lo mette in ogni caso
			{
				plItemNew.setDiscount1(plItemOld.getDiscount1());
				plItemNew.setDiscountType1(plItemOld.getDiscountType1());
			}			
		}


		discount2 = plsi.getFlagDiscount2();
		if (discount2 == null || discount2.isEmpty()) {
			plItemNew.setDiscount2(getDiscountSum(plItemOld.getDiscount2(), plItemNew.getDiscount2()));
			plItemNew.setDiscountType2(plItemOld.getDiscountType2());
		}

		if (discount2 != null) {
			if (discount2.equals("S")) {
				if (plItemOld.getDiscount2() != 0) {
					plItemNew.setDiscount2(plItemOld.getDiscount2());
					plItemNew.setDiscountType2(plItemOld.getDiscountType2());
				}
			}
			if (discount2.equals("F")) // lo mette in ogni caso
			{
				plItemNew.setDiscount2(plItemOld.getDiscount2());
				plItemNew.setDiscountType2(plItemOld.getDiscountType2());
			}
		}

		discount3 = plsi.getFlagDiscount3();
		if (discount3 == null || discount3.isEmpty()) {

			plItemNew.setDiscount3(getDiscountSum(plItemOld.getDiscount3(), plItemNew.getDiscount3()));
			plItemNew.setDiscountType3(plItemOld.getDiscountType3());

		}

		if (discount3 != null) {
			if (discount3.equals("S")) {
				if (plItemOld.getDiscount3() != 0) {
					plItemNew.setDiscount3(plItemOld.getDiscount3());
					plItemNew.setDiscountType3(plItemOld.getDiscountType3());
				}
			}
			if (discount3.equals("F")) // lo mette in ogni caso
			{
				plItemNew.setDiscount3(plItemOld.getDiscount3());
				plItemNew.setDiscountType3(plItemOld.getDiscountType3());
			}
		}

		discount4 = plsi.getFlagDiscount4();
		if (discount4 == null || discount4.isEmpty()) {

			plItemNew.setDiscount4(getDiscountSum(plItemOld.getDiscount4(), plItemNew.getDiscount4()));
			plItemNew.setDiscountType4(plItemOld.getDiscountType4());

		}

		if (discount4 != null) {
			if (discount4.equals("S")) {
				if (plItemOld.getDiscount4() != 0) {
					plItemNew.setDiscount4(plItemOld.getDiscount4());
					plItemNew.setDiscountType4(plItemOld.getDiscountType4());
				}
			}
			if (discount4.equals("F")) // lo mette in ogni caso
			{
				plItemNew.setDiscount4(plItemOld.getDiscount4());
				plItemNew.setDiscountType4(plItemOld.getDiscountType4());
			}
		}

		discount5 = plsi.getFlagDiscount5();
		if (discount5 == null || discount5.isEmpty()) {

			plItemNew.setDiscount5(getDiscountSum(plItemOld.getDiscount5(), plItemNew.getDiscount5()));
			plItemNew.setDiscountType5(plItemOld.getDiscountType5());
		}

		if (discount5 != null) {
			if (discount5.equals("S")) {
				if (plItemOld.getDiscount5() != 0) {
					plItemNew.setDiscount5(plItemOld.getDiscount5());
					plItemNew.setDiscountType5(plItemOld.getDiscountType5());
				}
			}
			if (discount5.equals("F")) // lo mette in ogni caso
			{
				plItemNew.setDiscount5(plItemOld.getDiscount5());
				plItemNew.setDiscountType5(plItemOld.getDiscountType5());
			}
		}

		// Discount slot 6 follows the same blank/S/F rules, using the add-discount flag.
		String fladAddDiscount = plsi.getFladAddDiscount();

		if (fladAddDiscount == null || fladAddDiscount.isEmpty()) {
			plItemNew.setDiscount6(getDiscountSum(plItemOld.getDiscount6(), plItemNew.getDiscount6()));
			plItemNew.setDiscountType6(plItemOld.getDiscountType6());

		}

		if (fladAddDiscount != null) {
			if (fladAddDiscount.equals("S")) {
				if (plItemOld.getDiscount6() != 0) {
					plItemNew.setDiscount6(plItemOld.getDiscount6());
					plItemNew.setDiscountType6(plItemOld.getDiscountType6());
				}
			}
			if (fladAddDiscount.equals("F")) // lo mette in ogni caso
			{
				plItemNew.setDiscount6(plItemOld.getDiscount6());
				plItemNew.setDiscountType6(plItemOld.getDiscountType6());
			}
		}

		// SCONTO DI QUANTITA
		discount7 = plsi.getFlagTarget();
		// With a blank target flag, slot 7 is merged by old's type. "%" is compounded, blank or
		// null is added as an amount with the type cleared, and "P" makes the tier value the new
		// gross unit price and clears slot 7. Any other type leaves slot 7 unchanged.
		if (discount7 == null || discount7.isEmpty()) {
			String discountType7 = plItemOld.getDiscountType7();
			if (discountType7 == null)
				discountType7 = "";

			if (discountType7.equals(DISCOUNT_TYPE_PER)) {
				plItemNew.setDiscount7(getDiscountSum(plItemOld.getDiscount7(), plItemNew.getDiscount7()));
				plItemNew.setDiscountType7(plItemOld.getDiscountType7());
			}

			if (discountType7.equals(DISCOUNT_TYPE_VAL)) {
				plItemNew.setDiscount7(plItemOld.getDiscount7() + plItemNew.getDiscount7());
				plItemNew.setDiscountType7(null);
			}
			if (discountType7.equals(DISCOUNT_TYPE_PRICE)) {
				plItemNew.setGrossUnitPrice(plItemOld.getDiscount7());
				plItemNew.setDiscount7(0);
				plItemNew.setDiscountType7(null);
			}
		}

		// Slot 7 has no "F" case; only "S" copies a non-zero tier value.
		if (discount7 != null) {
			if (discount7.equals("S")) {
				if (plItemOld.getDiscount7() != 0) {
					plItemNew.setDiscount7(plItemOld.getDiscount7());
					plItemNew.setDiscountType7(plItemOld.getDiscountType7());
				}	
			}
		}

		return plItemNew;
	}

	public PriceListItem getPriceForProduct(Product prod, Stock stock) {
		return getPriceForProduct(prod, stock, 1);
	}
	
	/**
	 * Never null here: with a carton change of 0, getQuantity cannot return null. In cartons mode
	 * a qta of 1 means one carton's worth of items.
	 */
	public PriceListItem getPriceForProduct(Product prod, Stock stock, double qta) {
		double qtaNew = getQuantity(qta, prod, 1, 0, true)[0];

		// Slot 4 is overwritten with the order's discount, so setOrder must have been called.
		PriceListItem plItem = getPriceListForProduct(prod, qtaNew);
		
		// Recupero lo sconto ordine
		plItem.setDiscount4(order.getOrderDiscount());
		
		return getPriceForQuantity(prod, "S", plItem);
	}

	/**
	 * Returns null when the normalized quantity is 0, e.g. for a request above MAX_CART. When a
	 * row for the same product and type exists, its id and row number are reused, so saving the
	 * result updates that row instead of adding one.
	 */
	public OrderRow getOrCreateOrderRowByProduct(Product prod, String type, PriceListItem plItem,
												 String extraPrice) throws CartErrorInvalidQta, CartErrorNotPuchsable {

		double qta, cartons, unpacked;

		double[] qtaValues;
		int row;

		PriceListItem plItemNew;
		OrderRow orderRow = null;
		
		// per le righe di tipo U i cartoni sono sempre 1
		qtaValues = getQuantity(plItem.getQuantity(), prod, 1, 0, true);
		qta = qtaValues[0];
		cartons = qtaValues[1];
		unpacked = qtaValues[3];

		if (type.equals("U"))
			cartons = 1;

		if (qta < 0)
			throw new CartErrorInvalidQta();

		if (qta > 0) {

			plItemNew = getPriceListForProduct(prod, qta);
			if ( plItemNew == null )
				throw new CartErrorNotPuchsable();
			// Rows whose type is not a free movement need a non-zero list price. Without a price
			// list the item has a gross price of 0, so the error is thrown.
			if ( !Order.isMovementFree(type) ) {
				// Vado a verificare se il prezzo e' presente
				if ( plItemNew.getGrossUnitPrice() == 0 )
					throw new CartErrorNotPuchsable();
			}

			// With no positive slot-7 value, the unpacked remainder is added back into the priced
			// quantity and not kept separately.
			if ( plItemNew.getDiscount7() <= 0 ) {
				qta += unpacked;
				unpacked = 0;
			}

			// Kept before repricing so the row stores the list price next to the computed prices.
			double originalGrossUnitPrice = plItemNew.getGrossUnitPrice();
			plItemNew.setQuantity(qta);

			OrderRow existingRow = getOrderRowForProduct(prod.getCode(), type);
			boolean record = (existingRow == null) ? false : true;

			plItemNew = getPriceForQuantity(prod, type, plItemNew);

			row = (record) ? existingRow.getRow() : calcRowOrderForProduct(prod.getCode(), type);

			orderRow = new OrderRow();
			// An id of 0 marks a row not yet stored.
			orderRow.setId((existingRow != null) ? existingRow.getId() : 0);
			orderRow.setOrderId(order.getId());
			orderRow.setProduct(prod.getCode());
			orderRow.setRowType(type);
			orderRow.setRow(row);
			orderRow.setProductName(prod.getName());
			orderRow.setUm(prod.getUnits());

			orderRow.setOriginalGrossUnitPrice(originalGrossUnitPrice);

			orderRow.setGrossPrice(plItemNew.getGrossPrice());
			orderRow.setGrossUnitPrice(plItemNew.getGrossUnitPrice());
			orderRow.setReducedDiscountPrice(plItemNew.getReducedDiscountPrice());
			orderRow.setReducedDiscountUnitPrice(plItemNew.getReducedDiscountUnitPrice());
			orderRow.setReducedPrice(plItemNew.getReducedPrice());
			orderRow.setReducedUnitPrice(plItemNew.getReducedUnitPrice());
			orderRow.setQuantity(plItemNew.getQuantity());
			orderRow.setUnpackedQuantity(unpacked);
			orderRow.setCartons(cartons);
			orderRow.setVatCode(plItemNew.getVatCode());
			orderRow.setVatTaxable(plItemNew.getVatTaxable());
			orderRow.setVat(plItemNew.getVat());

			orderRow.setDiscount1(plItemNew.getDiscount1());
			orderRow.setDiscountType1(plItemNew.getDiscountType1());
			orderRow.setDiscount2(plItemNew.getDiscount2());
			orderRow.setDiscountType2(plItemNew.getDiscountType2());
			orderRow.setDiscount3(plItemNew.getDiscount3());
			orderRow.setDiscountType3(plItemNew.getDiscountType3());

			orderRow.setDiscount4(plItemNew.getDiscount4());
			orderRow.setDiscountType4(plItemNew.getDiscountType4());
			orderRow.setDiscount5(plItemNew.getDiscount5());
			orderRow.setDiscountType5(plItemNew.getDiscountType5());
			orderRow.setDiscount6(plItemNew.getDiscount6());
			orderRow.setDiscountType6(plItemNew.getDiscountType6());
			orderRow.setDiscount7(plItemNew.getDiscount7());
			orderRow.setDiscountType7(plItemNew.getDiscountType7());
			orderRow.setDiscount8(plItemNew.getDiscount8());
			orderRow.setDiscountType8(plItemNew.getDiscountType8());
			orderRow.setDiscount9(plItemNew.getDiscount9());
			orderRow.setDiscountType9(plItemNew.getDiscountType9());
			orderRow.setDiscount10(plItemNew.getDiscount10());
			orderRow.setDiscountType10(plItemNew.getDiscountType10());

			orderRow.setPricelistCode(plItemNew.getPriceListCode());
		}

		return orderRow;

	}

	/**
	 * Looks up the additional cost for the product at the order's open date. The result is one
	 * unit priced at that value, or null when there is no cost or it has no product code.
	 */
	public PriceListItem getAdditionalCosts(Order order, String product) {
		AdditionalCosts ad = additionalCostsDS.getAdditionalCostByProduct(product, order.getOpenDate());

		PriceListItem plAds = null;
		if (ad != null) {
			if (ad.getProductCode() != null) {
				plAds = new PriceListItem();
				plAds.setQuantity(1);
				plAds.setGrossUnitPrice(Double.valueOf(ad.getValue()));
				plAds.setReducedUnitPrice(Double.valueOf(ad.getValue()));
			}
		}
		return plAds;
	}

	/**
	 * Returns null for every input.
	 */
	public OrderRow getAdditionalCostsAsOrderRow(Order order, String productCode) {
		return null;
	}

	/**
	 * Reads the current order's row map by product and row type; requires setOrder.
	 */
	public OrderRow getOrderRowForProduct (String productCode, String rowType) {
		return order.getRowFromMap(productCode, rowType);
	}

	/**
	 * Recupera il prezzo dal listino in base al prodotto e alla data
	 * 
	 * @param prod
	 * @param qta
	 * @param date
	 * @return
	 */
	private PriceListItem getPriceListStdForProduct(Product prod, double qta, String date) {
		PriceList pl;
		PriceListItem plItem;

		// Reads price list "1" for the product and date. getPriceListItem turns a missing list
		// into an empty item.
		pl = priceListDS.getPriceList("1", prod.getCode(), date);
		plItem = getPriceListItem(pl);

		return plItem;
	}

	/**
	 * Picks the quantity tier and writes its discount and type into slot 7 of the list. Tier n
	 * applies when qta is at least target n and below target n+1, or when target n+1 is 0.
	 * Example: targets 10 and 50, then 0: qta 30 uses tier 1 and qta 60 uses tier 2. qta 5 sets
	 * slot 7 to 0 and leaves its type as it was.
	 */
	private void setTarget(PriceList priceList, double qta) {

		String type;
		double target1, target2, target3, target4, target5, target6;
		double discount1, discount2, discount3, discount4, discount5, discount6;

		type = priceList.getTargetDiscountType();

		target1 = priceList.getTargetQta1();
		target2 = priceList.getTargetQta2();
		target3 = priceList.getTargetQta3();
		target4 = priceList.getTargetQta4();
		target5 = priceList.getTargetQta5();
		target6 = priceList.getTargetQta6();

		discount1 = priceList.getTargetDiscount1();
		discount2 = priceList.getTargetDiscount2();
		discount3 = priceList.getTargetDiscount3();
		discount4 = priceList.getTargetDiscount4();
		discount5 = priceList.getTargetDiscount5();
		discount6 = priceList.getTargetDiscount6();

		if ((target1 > 0) && (qta >= target1) && ((target2 == 0) || (qta < target2))) {
			priceList.setDiscount7(discount1);
			priceList.setDiscountType7(type);
			return;
		}

		if ((target2 > 0) && (qta >= target2) && ((target3 == 0) || (qta < target3))) {
			priceList.setDiscount7(discount2);
			priceList.setDiscountType7(type);
			return;
		}

		if ((target3 > 0) && (qta >= target3) && ((target4 == 0) || (qta < target4))) {
			priceList.setDiscount7(discount3);
			priceList.setDiscountType7(type);
			return;
		}

		if ((target4 > 0) && (qta >= target4) && ((target5 == 0) || (qta < target5))) {
			priceList.setDiscount7(discount4);
			priceList.setDiscountType7(type);
			return;
		}

		if ((target5 > 0) && (qta >= target5) && ((target6 == 0) || (qta < target6))) {
			priceList.setDiscount7(discount5);
			priceList.setDiscountType7(type);
			return;
		}

		if ((target6 > 0) && (qta >= target6)) {
			priceList.setDiscount7(discount6);
			priceList.setDiscountType7(type);
			return;
		}

		priceList.setDiscount7(0);
	}

	/**
	 * Copies the list's gross price into the gross unit price, along with all ten discount slots
	 * and the list code. The quantity is left unset. A null list gives an empty item.
	 */
	private PriceListItem getPriceListItem(PriceList pl) {
		PriceListItem plItem;

		plItem = new PriceListItem();
		if (pl != null) {
			plItem.setGrossUnitPrice(pl.getGrossPrice());
			plItem.setDiscount1(pl.getDiscount1());
			plItem.setDiscountType1(pl.getDiscountType1());
			plItem.setDiscount2(pl.getDiscount2());
			plItem.setDiscountType2(pl.getDiscountType2());
			plItem.setDiscount3(pl.getDiscount3());
			plItem.setDiscountType3(pl.getDiscountType3());
			plItem.setDiscount4(pl.getDiscount4());
			plItem.setDiscountType4(pl.getDiscountType4());
			plItem.setDiscount5(pl.getDiscount5());
			plItem.setDiscountType5(pl.getDiscountType5());
			plItem.setDiscount6(pl.getDiscount6());
			plItem.setDiscountType6(pl.getDiscountType6()); // fare attenzione

			plItem.setDiscount7(pl.getDiscount7());
			plItem.setDiscountType7(pl.getDiscountType7());
			plItem.setDiscount8(pl.getDiscount8());
			plItem.setDiscountType8(pl.getDiscountType8());
			plItem.setDiscount9(pl.getDiscount9());
			plItem.setDiscountType9(pl.getDiscountType9());
			plItem.setDiscount10(pl.getDiscount10());
			plItem.setDiscountType10(pl.getDiscountType10());

			plItem.setPriceListCode(pl.getCode());
		}

		return plItem;
	}

	/**
	 * Clears both caches so lists loaded for the previous customer are not reused.
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
		cacheListPrice.clear();
		cacheListPriceStr.clear();
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * Computes the overall discount percentage for "S" rows only; any other type returns 0. The
	 * net is the gross price after discounts 1 to 3, compared with quantity times exp and rounded
	 * to two decimals. Example: gross 100, discount 10, quantity 1 and exp 100 give a net of 90,
	 * so the result is 10.0.
	 */
	public double getTotalDiscountForProduct(String productCode, String type, double exp, PriceListItem plItem) {


			switch (type) {
				case "S":
					double gross = plItem.getGrossPrice(); // Lordo
					double disc1 = plItem.getDiscount1(); // sconto 1
					double disc2 = plItem.getDiscount2(); // sconto 2
					double disc3 = plItem.getDiscount3(); // sconto 3
					double discM = 0; // sconto manuale
					double importoRif = exp;
					double qta = plItem.getQuantity() + discM;

					double totaleRif = qta * importoRif;

					double totalDiscount = 0;
					// A reference total of zero or less leaves the discount at 0 and avoids
					// dividing by zero.
					if (totaleRif > 0)
						totalDiscount = ((totaleRif - ((gross * ((100 - disc1) / 100)) * ((100 - disc2) / 100))
								* ((100 - disc3) / 100)) * 100) / totaleRif;

					return Math.round(totalDiscount * Math.pow(10.0, 2)) / Math.pow(10.0, 2);
			}

		return 0;
	}

	/**
	 * Only the "S" row of the product gets the manual discount, and it is written to storage at
	 * once; when that row is missing, nothing happens.
	 */
	public void updateTotalDiscount(double totDisc, String product) {

		OrderRow or;
		or = getOrderRowForProduct(product, "S");
		if (or != null) {
			or.setDiscountMan(totDisc);
			new OrderDataSource(context).updateOrderRow(or);
		}

	}

	/**
	 * A new row number is normally the row count plus one. When the product already has a row of
	 * another type among S, U and F, that row's number is shared. Example: 4 rows, with the
	 * product's S row at 2; adding a U row gives 2, while a new product gives 5.
	 */
	private int calcRowOrderForProduct(String product, String myType) { // serve ad assegnare lo sequenziale della riga

		OrderRow or;
		int row = 1; // di default

		if ( order.getRows() != null )
			row = order.getRows().size() + 1;

		List<String> otherTypes = new ArrayList<>();
		otherTypes.add("S");
		otherTypes.add("U");
		otherTypes.add("F");

		// Removes the caller's own type so that only the other types are checked; a type outside
		// the list removes nothing.
		otherTypes.remove(myType);
		for ( String type : otherTypes ) {
			or = getOrderRowForProduct(product, type);
			if (or != null) {
				row = or.getRow();
				break;
			}
		}
		return row;
	}

	/**
	 * Reads a JSON array of objects with "zona" and "prezzo" from the parameters. It returns the
	 * price of the first zone equal to the customer's feature 5, or 0 when nothing matches or the
	 * JSON fails to parse (the error is logged).
	 */
	private double getTransportGrossUnitPrice() {
		String zones = ParametersDataSource.getInstance(context).getValue("TRANSPORT_GROSS_UNIT_PRICES");
		JSONArray jsonarray;
		JSONObject jsonobject;
		double prezzo = 0;
		try {
			jsonarray = new JSONArray(zones);
			for (int i = 0; i < jsonarray.length(); i++) {
				jsonobject = jsonarray.getJSONObject(i);
				// The comparison uses Object.equals, so a zone stored in the JSON as a number does
				// not match a string feature value.
				if ( jsonobject.get("zona").equals(customer.getFeature5()) ) {
					prezzo = jsonobject.getDouble("prezzo");
					break;
				}
			}
		} catch ( JSONException e) {
			AppLog.e(OrderUtils.class.getName(), e.getMessage());
		}
		return prezzo;
	}

	/**
	 * Same lookup as the transport price, read from the AGGR_GROSS_UNIT_PRICES parameter.
	 */
	private double getAggrGrossUnitPrice() {
		String zones = ParametersDataSource.getInstance(context).getValue("AGGR_GROSS_UNIT_PRICES");
		JSONArray jsonarray;
		JSONObject jsonobject;
		double prezzo = 0;
		try {
			jsonarray = new JSONArray(zones);
			for (int i = 0; i < jsonarray.length(); i++) {
				jsonobject = jsonarray.getJSONObject(i);
				if ( jsonobject.get("zona").equals(customer.getFeature5()) ) {
					prezzo = jsonobject.getDouble("prezzo");
					break;
				}
			}
		} catch ( JSONException e) {
			AppLog.e(OrderUtils.class.getName(), e.getMessage());
		}
		return prezzo;
	}

	/**
	 * Compounds two percentages, a + (100 - a) * b / 100, which gives the same result in either
	 * argument order: 20 and 10 give 28.
	 */
	private double getDiscountSum(double discountNew, double discountOld) {
		return discountOld + ((100 - discountOld) * discountNew) / 100;
	}

	/**
	 * Fixed answers: the gross price and discounts 1 to 3 can be edited, while the reduced price
	 * and discount 4 cannot.
	 */
	public static boolean userCanEditGrossPrice() {
		return true;
	}

	public static boolean userCanEditReducedPrice() {
		return false;
	}

	public static boolean userCanEditDiscount1() {
		return true;
	}

	public static boolean userCanEditDiscount2() {
		return true;
	}

	public static boolean userCanEditDiscount3() {
		return true;
	}

	public static boolean userCanEditDiscount4() {
		return false;
	}
}

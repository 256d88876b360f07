-- Schema of icmdb-clienti.db: the tables and columns read by the data sources in db/.
-- Text columns ending in _lang_1 are the language-suffixed columns (languages.col_suffix).
-- Dates: epoch seconds where the app compares with "now / 1000" (franz_*, promotions_header,
-- stock*, kpi); yyyyMMdd where it compares with a formatted day (additional_costs,
-- price_list_str, invoices, entries, holidays_date, customers_payments_infos).

-- ICMDatabaseHelper opens the file with version 100; the same value keeps onCreate/onUpgrade idle.
PRAGMA user_version = 100;

CREATE TABLE parameters (object TEXT PRIMARY KEY, value TEXT);
CREATE TABLE languages (id INTEGER PRIMARY KEY, iso TEXT, name TEXT, col_suffix TEXT);
CREATE TABLE catalogs (id INTEGER PRIMARY KEY, root_category INTEGER, enable_from TEXT, enable_to TEXT,
    name TEXT, img_small TEXT, img_big TEXT);

CREATE TABLE categories (id INTEGER PRIMARY KEY, code TEXT, subcategories_list TEXT, subcategories_total INTEGER,
    products_total INTEGER, products_new INTEGER, products_promotion INTEGER, products_offer INTEGER,
    name_lang_1 TEXT, img_small_lang_1 TEXT, img_big_lang_1 TEXT, _disabled INTEGER DEFAULT 0);
CREATE TABLE categories_parents (category INTEGER, parent INTEGER, rank INTEGER);
CREATE TABLE categories_products (category INTEGER, product INTEGER, rank INTEGER);

-- notes and pl_name_lang_2 are read unqualified by the product search filters
-- (AbstractProductDataSource.getSearchFilter).
CREATE TABLE products (id INTEGER PRIMARY KEY, code TEXT UNIQUE, barcode TEXT, barcode_type TEXT, barcode_img TEXT,
    new INTEGER, items_per_carton REAL, um TEXT, vat_value REAL, promotion INTEGER, offer INTEGER, min_qta REAL,
    multiple_control TEXT, name_lang_1 TEXT, desc_short_lang_1 TEXT, desc_long_lang_1 TEXT, tags_lang_1 TEXT,
    img_small_lang_1 TEXT, img_big_lang_1 TEXT, notes TEXT, pl_name_lang_2 TEXT, _disabled INTEGER DEFAULT 0);
CREATE TABLE products_barcodes (product_code TEXT, barcode TEXT, barcode_type TEXT);
CREATE TABLE products_related (product INTEGER, related INTEGER);
CREATE TABLE related (product INTEGER, related INTEGER, collection INTEGER, rank INTEGER);
CREATE TABLE related_collections (id INTEGER PRIMARY KEY, rank INTEGER, name_lang_1 TEXT);
CREATE TABLE attributes_products (id INTEGER PRIMARY KEY, product TEXT,
    attribute_1 TEXT, attribute_2 TEXT, attribute_3 TEXT, attribute_4 TEXT, attribute_5 TEXT, attribute_6 TEXT,
    attribute_7 TEXT, attribute_8 TEXT, attribute_9 TEXT, attribute_10 TEXT, attribute_11 TEXT, attribute_12 TEXT,
    attribute_13 TEXT, attribute_14 TEXT, attribute_15 TEXT, attribute_16 TEXT, attribute_17 TEXT,
    attribute_18 TEXT, attribute_19 TEXT, attribute_20 TEXT, attribute_21 TEXT, attribute_22 TEXT,
    attribute_23 TEXT);

CREATE TABLE features (id INTEGER PRIMARY KEY, collection INTEGER, rank INTEGER, operator TEXT,
    name_lang_1 TEXT, unit_lang_1 TEXT);
CREATE TABLE features_values (feature INTEGER, product INTEGER, value_lang_1 TEXT);
CREATE TABLE features_collections (id INTEGER PRIMARY KEY, rank INTEGER, name_lang_1 TEXT);
CREATE TABLE features_customers (feature INTEGER, code TEXT, desc_lang_1 TEXT);

CREATE TABLE images (id INTEGER PRIMARY KEY, product INTEGER, collection INTEGER, rank INTEGER, desc_lang_1 TEXT,
    img_small_lang_1 TEXT, img_small_width_lang_1 TEXT, img_small_height_lang_1 TEXT,
    img_big_lang_1 TEXT, img_big_width_lang_1 TEXT, img_big_height_lang_1 TEXT, _disabled INTEGER DEFAULT 0);
CREATE TABLE images_collections (id INTEGER PRIMARY KEY, rank INTEGER, name_lang_1 TEXT);
CREATE TABLE documents (id INTEGER PRIMARY KEY, product INTEGER, collection INTEGER, rank INTEGER, type TEXT,
    name_lang_1 TEXT, desc_lang_1 TEXT, file_lang_1 TEXT, _disabled INTEGER DEFAULT 0);
CREATE TABLE documents_collections (id INTEGER PRIMARY KEY, rank INTEGER, name_lang_1 TEXT);
CREATE TABLE videos (id INTEGER PRIMARY KEY, product INTEGER, collection INTEGER, rank INTEGER, duration TEXT,
    name_lang_1 TEXT, desc_lang_1 TEXT, file_lang_1 TEXT, _disabled INTEGER DEFAULT 0);
CREATE TABLE videos_collections (id INTEGER PRIMARY KEY, rank INTEGER, name_lang_1 TEXT);
CREATE TABLE customers_documents (document INTEGER, customer INTEGER);

-- resources_collections.name is read by the link and resource-tree queries, name_lang_1 by
-- CollectionDataSource.getByKey.
CREATE TABLE resources (id INTEGER PRIMARY KEY, description TEXT, filename TEXT, imported_filename TEXT, type TEXT,
    size TEXT, position INTEGER, collection INTEGER, link TEXT);
CREATE TABLE resources_collections (id INTEGER PRIMARY KEY, name TEXT, name_lang_1 TEXT, rank INTEGER,
    parent_id INTEGER);
CREATE TABLE products_have_resources (product INTEGER, resource INTEGER);

CREATE TABLE price_list (code TEXT, product TEXT, currency TEXT, extension TEXT, feature TEXT, brand TEXT,
    start_date TEXT, end_date TEXT, gross_price REAL,
    discount_1 REAL, discount_type_1 TEXT, discount_2 REAL, discount_type_2 TEXT, discount_3 REAL,
    discount_type_3 TEXT, discount_4 REAL, discount_type_4 TEXT, discount_5 REAL, discount_type_5 TEXT,
    target_qta_1 REAL, target_discount_1 REAL, target_qta_2 REAL, target_discount_2 REAL,
    target_qta_3 REAL, target_discount_3 REAL, target_qta_4 REAL, target_discount_4 REAL,
    target_qta_5 REAL, target_discount_5 REAL, target_qta_6 REAL, target_discount_6 REAL,
    targets_discount_type TEXT);
CREATE TABLE price_list_str (code TEXT, product TEXT, extension TEXT, feature TEXT, brand TEXT, start_date TEXT,
    rank TEXT, code_str TEXT, product_str TEXT, extension_str TEXT, feature_str TEXT, brand_str TEXT,
    flag_price TEXT, flag_discount_1 TEXT, flag_discount_2 TEXT, flag_discount_3 TEXT, flag_discount_4 TEXT,
    flag_discount_5 TEXT, flag_add_discount TEXT, flag_campaign_discount TEXT, flag_target TEXT,
    flag_next_rank TEXT, next_rank TEXT);
CREATE TABLE additional_costs (product_code TEXT, cost_code TEXT, value REAL, start_date INTEGER, end_date INTEGER);
CREATE TABLE tariffs (product INTEGER, price REAL);
CREATE TABLE franz_discounts (customer TEXT, product TEXT, discount REAL, start_date INTEGER, end_date INTEGER);
CREATE TABLE franz_promotions (price_list TEXT, name TEXT, product TEXT, discount REAL, qta_min INTEGER,
    special TEXT, start_date INTEGER, end_date INTEGER);
CREATE TABLE franz_reg_list (code TEXT, "desc" TEXT, list_base TEXT, discount TEXT, moltiplicator REAL,
    price_calc TEXT, promo TEXT);
CREATE TABLE max_agent_discount (agent TEXT, progressive INTEGER, attribute_1 TEXT, val REAL);

CREATE TABLE promotions_header (id INTEGER PRIMARY KEY, type TEXT, category TEXT, category_group TEXT,
    price_list TEXT, prog TEXT, "desc" TEXT, start_date INTEGER, end_date INTEGER, currency TEXT);
CREATE TABLE promotions_categories (code TEXT, applicability TEXT, priority INTEGER);
CREATE TABLE promotions_rules (id INTEGER PRIMARY KEY, price_list TEXT, prog TEXT, product TEXT, val_tot TEXT,
    qta TEXT, qta_min TEXT, um TEXT, cartons TEXT, feature_count INTEGER, feature_type TEXT, feature INTEGER);
CREATE TABLE promotions_provider (id INTEGER PRIMARY KEY, price_list TEXT, prog TEXT, um TEXT, gift TEXT,
    discount TEXT, discount_quantity TEXT, discount_flag TEXT, add_or_sub_row TEXT, movement_type TEXT,
    coefficient TEXT, n_cartons_discount TEXT);

-- customer_info holds the accounts' customers (type C, bill_to NULL so getMe() sorts it first),
-- their destinations (type D, bill_to = customer code) and templates (type T).
CREATE TABLE customer_info (id INTEGER PRIMARY KEY, code TEXT, company TEXT, address TEXT, city TEXT, state TEXT,
    cap TEXT, country TEXT, lang_code TEXT, iso_code TEXT, vat TEXT, cf TEXT, type TEXT, agent TEXT,
    subagent TEXT, template TEXT, pricelist TEXT, pricelist_str TEXT, currency INTEGER, currency_desc TEXT,
    phone TEXT, email TEXT, discount_1 TEXT, discount_2 TEXT, bill_to TEXT, iban TEXT, payment_status INTEGER,
    payment_code TEXT, closure_day TEXT, last_visit TEXT, last_invoice TEXT, feature_1 TEXT, feature_2 TEXT,
    feature_3 TEXT, feature_4 TEXT, feature_5 TEXT, latitude REAL, longitude REAL, zone TEXT,
    current_ordered REAL, previous_ordered REAL, previous_year_ordered REAL, suspended TEXT, expired REAL,
    status TEXT);
-- The agent-side queries read the same rows under the name customers.
CREATE VIEW customers AS SELECT * FROM customer_info;
CREATE TABLE payments (code TEXT PRIMARY KEY, mode TEXT, cd REAL, _disabled INTEGER DEFAULT 0);
CREATE TABLE zones (code TEXT PRIMARY KEY, name_lang_1 TEXT);
CREATE TABLE holidays_date (data TEXT);
CREATE TABLE documents_type_orders (code TEXT PRIMARY KEY, type TEXT);

CREATE TABLE stock (id INTEGER PRIMARY KEY, customer TEXT, product TEXT, gross_price REAL, reduced_price REAL,
    last_purchase1 INTEGER, qta_sell REAL, qta_free REAL);
CREATE TABLE stock2 (id INTEGER PRIMARY KEY, customer TEXT, product TEXT, gross_price REAL, reduced_price REAL,
    last_purchase1 INTEGER, last_purchase2 INTEGER, last_purchase3 INTEGER, qta_sell REAL, cartons_sell REAL,
    qta_free REAL, history_qta_sell REAL, history_qta_free REAL, stock_discount1 REAL, stock_discount2 REAL,
    stock_discount3 REAL, stock_discount4 REAL, discount1 REAL, discount2 REAL, discount3 REAL, discount4 REAL,
    order_num1 TEXT, order_num2 TEXT, doc_num TEXT, status TEXT, type TEXT, name_lang_1 TEXT);
CREATE TABLE stock3 (id INTEGER PRIMARY KEY, customer TEXT, product TEXT, gross_price REAL, reduced_price REAL,
    last_purchase1 INTEGER, last_purchase2 INTEGER, last_purchase3 TEXT, qta_sell REAL, qta_free REAL,
    history_qta_sell REAL, history_qta_free REAL, stock_discount1 REAL, stock_discount2 REAL,
    stock_discount3 REAL, stock_discount4 REAL, discount1 REAL, discount2 REAL, discount3 REAL, discount4 REAL,
    order_num1 TEXT, order_num2 TEXT, doc_num TEXT, status TEXT, type TEXT, items_per_carton REAL);

CREATE TABLE invoices (document_type TEXT, document_number TEXT, invoice_number TEXT, invoice_date INTEGER,
    invoice_total_amount REAL, type TEXT, row_number INTEGER, product_code TEXT, product_desc TEXT,
    quantity REAL, cartons REAL, gross_price REAL, reduced_price REAL, discount1 REAL, pricelist TEXT);
CREATE TABLE entries (document_number TEXT, document_year INTEGER, registration_date INTEGER, amount REAL,
    total_amount REAL, expiration_date INTEGER, document_date INTEGER, installment_code TEXT,
    installment_desc TEXT, type TEXT);
CREATE TABLE customers_payments_infos (customer TEXT, type TEXT, document_number TEXT, document_date INTEGER,
    expiration_date INTEGER, amount REAL);
-- The entityId..entity_parentId columns are read by StatisticsDataSource.getCustomerStatsList.
CREATE TABLE customers_stats (code TEXT, type TEXT, year INTEGER, month INTEGER, value REAL,
    entityId INTEGER, name_lang_1 TEXT, value11 REAL, value12 REAL, value13 REAL, value21 REAL, value22 REAL,
    value23 REAL, entity_childId INTEGER, entity_parentId INTEGER);

CREATE TABLE kpi (id INTEGER PRIMARY KEY, code TEXT, type TEXT, title_lang_1 TEXT, title_icon TEXT,
    title_format TEXT, subtitle_lang_1 TEXT, main_value TEXT, main_value_rule TEXT, main_format TEXT,
    target_value REAL, trend_value INTEGER, trend_um TEXT, trend_sign TEXT, trend_format TEXT,
    detail_value_lang_1 TEXT, detail_format TEXT, rank INTEGER, start_publish INTEGER, end_publish INTEGER,
    action TEXT, _modified INTEGER, _disabled INTEGER DEFAULT 0, _locked INTEGER, animation INTEGER);
CREATE TABLE kpi_items (kpi INTEGER, item INTEGER, item_lang_1 TEXT, detail_lang_1 TEXT, item_format TEXT,
    detail_format TEXT, trend_sign TEXT, rank INTEGER, action TEXT, _modified INTEGER,
    _disabled INTEGER DEFAULT 0, trend TEXT);
CREATE TABLE kpi_customers_products (id INTEGER PRIMARY KEY, agent TEXT, customer TEXT, product TEXT, value REAL);
CREATE TABLE statistics (entityId INTEGER, name_lang_1 TEXT, value11 REAL, value12 REAL, value13 REAL,
    value21 REAL, value22 REAL, value23 REAL, entity_childId INTEGER, entity_parentId INTEGER);
CREATE TABLE statistics_meta (entityId INTEGER PRIMARY KEY, entity_desc_lang_1 TEXT, value11_desc_lang_1 TEXT,
    value12_desc_lang_1 TEXT, value13_desc_lang_1 TEXT, value21_desc_lang_1 TEXT, value22_desc_lang_1 TEXT,
    value23_desc_lang_1 TEXT, chart_type TEXT);

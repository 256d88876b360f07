-- Schema of the empty order.db that the app copies from its assets on first run
-- (src/main/assets/order.db is generated from this file).
-- Tables and columns as written and read by db/order/*, PushNotificationsDataSource,
-- DocumentsVisitedDataSource, PromoRowDataSource and LocalCustomerDataSource.

-- OrderDatabaseHelper opens order.db with version 105; at 105 its onUpgrade does nothing, so
-- push_notifications is created here with the same DDL it would run.
PRAGMA user_version = 105;

CREATE TABLE orders (id INTEGER PRIMARY KEY, type TEXT, agent TEXT, customer TEXT, customer_code TEXT, vat TEXT,
    cf TEXT, customer_type TEXT, customer_company TEXT, customer_address TEXT, customer_phone TEXT,
    customer_email TEXT, customer_city TEXT, customer_state TEXT, customer_destination TEXT,
    customer_payment_code TEXT, customer_payment_mode TEXT, document_code TEXT, document_type TEXT,
    order_discount REAL, order_expiration_date TEXT, cart TEXT, total REAL, comments TEXT, comments2 TEXT,
    order_number TEXT, order_file_name TEXT, status TEXT, open_date TEXT, send TEXT, result TEXT, modified TEXT,
    promo INTEGER, delivery_date INTEGER);

CREATE TABLE order_rows (id INTEGER PRIMARY KEY, orderid INTEGER, product TEXT, row_type TEXT, row INTEGER,
    product_name TEXT, um TEXT, original_gross_unit_price REAL, gross_price REAL, gross_unit_price REAL,
    reduced_discount_price REAL, reduced_discount_unit_price REAL, reduced_price REAL, reduced_unit_price REAL,
    discount_man REAL, quantity REAL, cartons REAL, vat_code REAL, vat_taxable REAL, vat REAL,
    discount_1 REAL, discount_type_1 TEXT, discount_2 REAL, discount_type_2 TEXT, discount_3 REAL,
    discount_type_3 TEXT, discount_4 REAL, discount_type_4 TEXT, discount_5 REAL, discount_type_5 TEXT,
    discount_6 REAL, discount_type_6 TEXT, discount_7 REAL, discount_type_7 TEXT, discount_8 REAL,
    discount_type_8 TEXT, discount_9 REAL, discount_type_9 TEXT, discount_10 REAL, discount_type_10 TEXT,
    ship_date TEXT, comments TEXT, pricelist TEXT);

CREATE TABLE promo_rows (orderid INTEGER, row INTEGER, promo_price_list TEXT, promo_prog TEXT, promo_type TEXT);

-- Same columns as icmdb customer_info up to zone; a local customer is sent with the order.
CREATE TABLE local_customers (id INTEGER PRIMARY KEY, code TEXT, company TEXT, address TEXT, city TEXT,
    state TEXT, cap TEXT, country TEXT, lang_code TEXT, iso_code TEXT, vat TEXT, cf TEXT, type TEXT, agent TEXT,
    subagent TEXT, template TEXT, pricelist TEXT, pricelist_str TEXT, currency INTEGER, currency_desc TEXT,
    phone TEXT, email TEXT, discount_1 TEXT, discount_2 TEXT, bill_to TEXT, iban TEXT, payment_status INTEGER,
    payment_code TEXT, closure_day TEXT, last_visit TEXT, last_invoice TEXT, feature_1 TEXT, feature_2 TEXT,
    feature_3 TEXT, feature_4 TEXT, feature_5 TEXT, latitude REAL, longitude REAL, zone TEXT);

CREATE TABLE documents_visited (user TEXT, code TEXT, visited TEXT);

CREATE TABLE push_notifications (id INTEGER PRIMARY KEY,title TEXT NOT NULL,message TEXT,image_url TEXT,product TEXT,link TEXT,read INTEGER,opened INTEGER,sent_at INTEGER,synchronized REAL DEFAULT 0);

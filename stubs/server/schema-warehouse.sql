-- Schema of warehouse.db: available quantity per product code (AbstractProductDataSource,
-- RelatedDataSource join warehouse.warehouses on product = products.code).

-- WarehouseDatabaseHelper opens the file with version 100.
PRAGMA user_version = 100;

CREATE TABLE warehouses (product TEXT PRIMARY KEY, quantity REAL);

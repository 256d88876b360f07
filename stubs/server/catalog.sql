-- Data of icmdb-clienti.db: a small bar-supplies catalog for the accounts in accounts.json.

INSERT INTO languages VALUES (1, 'it', 'Italiano', 'lang_1');

INSERT INTO parameters VALUES
    ('PRODUCTS_CATEGORY_ID', '2'),
    ('NOTE_FEATURE_ID', '3'),
    ('ZONE_FEATURE_ID', '10'),
    ('DEFAULT_PRICELIST', '1'),
    ('SHOW_UNFILLED', '0'),
    ('MOVEMENT_TYPE', '{"S":"VEND","F":"OMAG","T":"TRAS","V":"TRAS"}'),
    ('COMPANY_RESOURCES_ROOT_COLLECTION_ID', '10'),
    ('PRIVATE_DOC_COLLECTIONS', '[]'),
    ('PRIVATE_VIDEO_COLLECTIONS', '[1]'),
    ('COMPANY', '{"company":[{"code":"companyCtrl","data":{"photoCollectionId":"1","photoProductsId":"1","tabs":['
        || '{"icon":"fa-building","iconTitle":{"it":"Chi siamo"},"title":{"it":"Il tuo fornitore"},'
        || '"description":{"it":"Forniture per bar dal 1985.\nCaffè, bevande e attrezzature."},"photoIndex":"1"},'
        || '{"icon":"fa-phone","iconTitle":{"it":"Contatti"},"title":{"it":"Contatti"},'
        || '"description":{"it":"Via Roma 1, Milano - 02 0000000"},"photoIndex":"1"}]}}]}');

INSERT INTO catalogs VALUES (1, 2, '20250101', '20301231', 'Catalogo 2025', '', '');

-- 1 is the top node, 2 the products root (PRODUCTS_CATEGORY_ID), then two levels below it.
-- img_small is the icon name the category list shows.
INSERT INTO categories VALUES
    (1, 'ROOT', '2,10,11,12,20,21,22', 1, 12, 2, 1, 0, 'Catalogo', 'fa-book', '', 0),
    (2, 'PRD', '10,11,12,20,21,22', 2, 12, 2, 1, 0, 'Prodotti', 'fa-th', '', 0),
    (10, 'CAF', '11,12', 2, 6, 2, 1, 0, 'Caffè', 'fa-coffee', '', 0),
    (11, 'CAF-GR', NULL, 0, 3, 1, 1, 0, 'Caffè in grani', 'fa-coffee', '', 0),
    (12, 'CAF-CP', NULL, 0, 3, 1, 0, 0, 'Capsule', 'fa-circle', '', 0),
    (20, 'BEV', '21,22', 2, 6, 0, 0, 0, 'Bevande', 'fa-glass', '', 0),
    (21, 'BEV-SU', NULL, 0, 3, 0, 0, 0, 'Succhi di frutta', 'fa-lemon-o', '', 0),
    (22, 'BEV-AC', NULL, 0, 3, 0, 0, 0, 'Acque e bibite', 'fa-tint', '', 0);

INSERT INTO categories_parents VALUES
    (2, 1, 1), (10, 2, 1), (20, 2, 2), (11, 10, 1), (12, 10, 2), (21, 20, 1), (22, 20, 2);

-- Two levels more under Acque e bibite: the products' feature filter is offered at the third level below
-- the products root (Bevande > Acque e bibite > Vetro a rendere).
INSERT INTO categories VALUES
    (23, 'BEV-AC-VR', '24', 1, 3, 0, 0, 0, 'Vetro a rendere', 'fa-recycle', '', 0),
    (24, 'BEV-AC-VR24', NULL, 0, 2, 0, 0, 0, 'Casse da 24', 'fa-box', '', 0);
UPDATE categories SET subcategories_list = '23,24', subcategories_total = 1 WHERE id = 22;
UPDATE categories SET subcategories_list = subcategories_list || ',23,24' WHERE id IN (1, 2, 20);
INSERT INTO categories_parents VALUES (23, 22, 1), (24, 23, 1);
INSERT INTO categories_products VALUES (23, 10, 1), (23, 11, 2), (23, 12, 3), (24, 10, 1), (24, 11, 2);

INSERT INTO products VALUES
    (1, 'P001', '8001234000011', 'EAN-13', '', 0, 6, 'PZ', 10, 1, 0, 1, '', 'Caffè in grani Miscela Bar 1 kg',
        'Miscela per espresso', 'Miscela 70% arabica e 30% robusta, tostatura media, per macchine professionali.',
        'caffe,grani,bar', 'p001.png', 'p001.png', 'Consigliato per il bar', 'Kaffeebohnen Bar-Mischung 1 kg', 0),
    (2, 'P002', '8001234000028', 'EAN-13', '', 1, 6, 'PZ', 10, 0, 0, 1, '', 'Caffè in grani Arabica 100% 1 kg',
        'Arabica in purezza', 'Solo arabica centroamericana, gusto morbido e aromatico.',
        'caffe,grani,arabica', 'p002.png', 'p002.png', '', 'Kaffeebohnen Arabica 1 kg', 0),
    (3, 'P003', '8001234000035', 'EAN-13', '', 0, 12, 'PZ', 10, 0, 0, 1, '', 'Caffè in grani Decaffeinato 500 g',
        'Decaffeinato in grani', 'Decaffeinato con processo ad acqua, gusto pieno.',
        'caffe,grani,deca', 'p003.png', 'p003.png', '', 'Entkoffeinierte Kaffeebohnen 500 g', 0),
    (4, 'P004', '8001234000042', 'EAN-13', '', 0, 10, 'CF', 10, 0, 0, 1, '', 'Capsule Espresso Intenso x100',
        'Capsule compatibili', 'Confezione da 100 capsule, gusto intenso e corposo.',
        'capsule,espresso', 'p004.png', 'p004.png', '', 'Kapseln Espresso Intenso x100', 0),
    (5, 'P005', '8001234000059', 'EAN-13', '', 0, 10, 'CF', 10, 0, 0, 1, '', 'Capsule Espresso Cremoso x100',
        'Capsule compatibili', 'Confezione da 100 capsule, gusto cremoso e delicato.',
        'capsule,espresso', 'p005.png', 'p005.png', '', 'Kapseln Espresso Cremoso x100', 0),
    (6, 'P006', '8001234000066', 'EAN-13', '', 1, 10, 'CF', 10, 0, 0, 1, '', 'Capsule Ginseng x50',
        'Capsule al ginseng', 'Confezione da 50 capsule di caffè al ginseng.',
        'capsule,ginseng', 'p006.png', 'p006.png', '', 'Kapseln Ginseng x50', 0),
    (7, 'P007', '8001234000073', 'EAN-13', '', 0, 1, 'CF', 22, 0, 0, 1, '', 'Succo di arancia 200 ml x24',
        'Succo di frutta', 'Confezione da 24 bottigliette in vetro da 200 ml.',
        'succhi,arancia', 'p007.png', 'p007.png', '', 'Orangensaft 200 ml x24', 0),
    (8, 'P008', '8001234000080', 'EAN-13', '', 0, 1, 'CF', 22, 0, 0, 1, '', 'Succo ACE 200 ml x24',
        'Succo di frutta', 'Arancia, carota e limone, 24 bottigliette da 200 ml.',
        'succhi,ace', 'p008.png', 'p008.png', '', 'ACE-Saft 200 ml x24', 0),
    (9, 'P009', '8001234000097', 'EAN-13', '', 0, 1, 'CF', 22, 0, 0, 1, '', 'Succo di pesca 200 ml x24',
        'Succo di frutta', 'Confezione da 24 bottigliette in vetro da 200 ml.',
        'succhi,pesca', 'p009.png', 'p009.png', '', 'Pfirsichsaft 200 ml x24', 0),
    (10, 'P010', '8001234000103', 'EAN-13', '', 0, 1, 'CF', 22, 0, 0, 1, '', 'Acqua naturale 50 cl x24',
        'Acqua minerale', 'Acqua minerale naturale, 24 bottiglie in vetro da 50 cl.',
        'acqua,naturale', 'p010.png', 'p010.png', '', 'Mineralwasser still 50 cl x24', 0),
    (11, 'P011', '8001234000110', 'EAN-13', '', 0, 1, 'CF', 22, 0, 0, 1, '', 'Acqua frizzante 50 cl x24',
        'Acqua minerale', 'Acqua minerale frizzante, 24 bottiglie in vetro da 50 cl.',
        'acqua,frizzante', 'p011.png', 'p011.png', '', 'Mineralwasser mit Kohlensäure 50 cl x24', 0),
    (12, 'P012', '8001234000127', 'EAN-13', '', 0, 1, 'CF', 22, 0, 0, 1, '', 'Acqua tonica 20 cl x24',
        'Bibita', 'Acqua tonica, 24 bottigliette da 20 cl.',
        'bibite,tonica', 'p012.png', 'p012.png', '', 'Tonic Water 20 cl x24', 0);

INSERT INTO categories_products VALUES
    (11, 1, 1), (11, 2, 2), (11, 3, 3), (12, 4, 1), (12, 5, 2), (12, 6, 3),
    (21, 7, 1), (21, 8, 2), (21, 9, 3), (22, 10, 1), (22, 11, 2), (22, 12, 3);

INSERT INTO products_barcodes VALUES
    ('P001', '8001234000011', 'EAN-13'), ('P002', '8001234000028', 'EAN-13'), ('P003', '8001234000035', 'EAN-13'),
    ('P004', '8001234000042', 'EAN-13'), ('P005', '8001234000059', 'EAN-13'), ('P006', '8001234000066', 'EAN-13'),
    ('P007', '8001234000073', 'EAN-13'), ('P008', '8001234000080', 'EAN-13'), ('P009', '8001234000097', 'EAN-13'),
    ('P010', '8001234000103', 'EAN-13'), ('P011', '8001234000110', 'EAN-13'), ('P012', '8001234000127', 'EAN-13');

INSERT INTO attributes_products (id, product, attribute_1) VALUES
    (1, 'P001', 'CAF'), (2, 'P002', 'CAF'), (3, 'P003', 'CAF'), (4, 'P004', 'CAF'), (5, 'P005', 'CAF'),
    (6, 'P006', 'CAF'), (7, 'P007', 'BEV'), (8, 'P008', 'BEV'), (9, 'P009', 'BEV'), (10, 'P010', 'BEV'),
    (11, 'P011', 'BEV'), (12, 'P012', 'BEV');

-- Price list '1' is the customers' pricelist and the list OrderUtils reads for every product.
INSERT INTO price_list (code, product, start_date, end_date, gross_price, discount_1, discount_type_1,
        target_qta_1, target_discount_1, targets_discount_type) VALUES
    ('1', 'P001', '20250101', '20301231', 18.50, 0, '%', 0, 0, ''),
    ('1', 'P002', '20250101', '20301231', 24.90, 0, '%', 0, 0, ''),
    ('1', 'P003', '20250101', '20301231', 13.20, 0, '%', 0, 0, ''),
    ('1', 'P004', '20250101', '20301231', 29.00, 5, '%', 0, 0, ''),
    ('1', 'P005', '20250101', '20301231', 29.00, 5, '%', 0, 0, ''),
    ('1', 'P006', '20250101', '20301231', 21.50, 0, '%', 0, 0, ''),
    ('1', 'P007', '20250101', '20301231', 16.80, 0, '%', 0, 0, ''),
    ('1', 'P008', '20250101', '20301231', 16.80, 0, '%', 0, 0, ''),
    ('1', 'P009', '20250101', '20301231', 16.80, 0, '%', 0, 0, ''),
    ('1', 'P010', '20250101', '20301231', 5.90, 0, '%', 10, 3, '%'),
    ('1', 'P011', '20250101', '20301231', 5.90, 0, '%', 10, 3, '%'),
    ('1', 'P012', '20250101', '20301231', 12.40, 0, '%', 0, 0, '');
INSERT INTO price_list_str VALUES ('1', NULL, NULL, NULL, NULL, '20250101', '1', '§L', '§1', NULL, NULL, NULL,
    'F', 'F', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, '0');
INSERT INTO franz_reg_list VALUES ('1', 'Listino base', '1', '0', 1, 'N', 'N');
INSERT INTO franz_discounts VALUES ('C0001', 'P002', 5, 1735689600, 0);
INSERT INTO franz_promotions VALUES ('1', 'Estate succhi', 'P007', 10, 1, 'S', 1735689600, 0);
INSERT INTO max_agent_discount VALUES ('A01', 1, 'CAF', 10);

-- Promotion 1/1: 10 Miscela Bar sold give one more free.
INSERT INTO promotions_header VALUES (1, 'S', 'PRM', 'G1', '1', '1', '10 Miscela Bar + 1 in omaggio',
    1735689600, 1924905600, 'EUR');
INSERT INTO promotions_categories VALUES ('PRM', 'C', 1);
INSERT INTO promotions_rules VALUES (1, '1', '1', 'P001', '0', '10', '10', 'PZ', '0', 0, '', 0);
INSERT INTO promotions_provider VALUES (1, '1', '1', 'PZ', 'P001', '0', '1', '', 'A', 'F', '1', '0');

INSERT INTO features_collections VALUES (1, 1, 'Caratteristiche'), (2, 2, 'Note');
INSERT INTO features VALUES
    (1, 1, 1, 'OR', 'Formato', ''),
    (2, 1, 2, 'OR', 'Origine', ''),
    (3, 2, 1, '', 'Note', '');
INSERT INTO features_values VALUES
    (1, 1, '1 kg'), (1, 2, '1 kg'), (1, 3, '500 g'), (1, 4, '100 capsule'), (1, 5, '100 capsule'),
    (1, 6, '50 capsule'), (1, 7, '200 ml'), (1, 8, '200 ml'), (1, 9, '200 ml'), (1, 10, '50 cl'),
    (1, 11, '50 cl'), (1, 12, '20 cl'),
    (2, 1, 'Brasile'), (2, 2, 'Guatemala'), (2, 3, 'Brasile'), (2, 4, 'Brasile'), (2, 5, 'Etiopia'),
    (2, 6, 'Italia'), (2, 7, 'Italia'), (2, 8, 'Italia'), (2, 9, 'Italia'), (2, 10, 'Italia'),
    (2, 11, 'Italia'), (2, 12, 'Italia'),
    (3, 1, 'Consigliato per il bar'), (3, 4, 'Compatibili con le macchine più diffuse');

INSERT INTO images_collections VALUES (1, 1, 'Foto');
INSERT INTO images VALUES
    (1, 1, 1, 1, 'Miscela Bar', 'p001.png', '64', '64', 'p001.png', '64', '64', 0),
    (2, 2, 1, 1, 'Arabica 100%', 'p002.png', '64', '64', 'p002.png', '64', '64', 0),
    (3, 3, 1, 1, 'Decaffeinato', 'p003.png', '64', '64', 'p003.png', '64', '64', 0),
    (4, 4, 1, 1, 'Espresso Intenso', 'p004.png', '64', '64', 'p004.png', '64', '64', 0),
    (5, 5, 1, 1, 'Espresso Cremoso', 'p005.png', '64', '64', 'p005.png', '64', '64', 0),
    (6, 6, 1, 1, 'Ginseng', 'p006.png', '64', '64', 'p006.png', '64', '64', 0),
    (7, 7, 1, 1, 'Succo di arancia', 'p007.png', '64', '64', 'p007.png', '64', '64', 0),
    (8, 8, 1, 1, 'Succo ACE', 'p008.png', '64', '64', 'p008.png', '64', '64', 0),
    (9, 9, 1, 1, 'Succo di pesca', 'p009.png', '64', '64', 'p009.png', '64', '64', 0),
    (10, 10, 1, 1, 'Acqua naturale', 'p010.png', '64', '64', 'p010.png', '64', '64', 0),
    (11, 11, 1, 1, 'Acqua frizzante', 'p011.png', '64', '64', 'p011.png', '64', '64', 0),
    (12, 12, 1, 1, 'Acqua tonica', 'p012.png', '64', '64', 'p012.png', '64', '64', 0);

INSERT INTO documents_collections VALUES (1, 1, 'Schede tecniche');
INSERT INTO documents VALUES
    (1, 1, 1, 1, 'PDF', 'Scheda tecnica', 'Scheda tecnica Miscela Bar', 'scheda-p001.pdf', 0),
    (2, 4, 1, 1, 'PDF', 'Scheda tecnica', 'Scheda tecnica Espresso Intenso', 'scheda-p004.pdf', 0);
INSERT INTO customers_documents VALUES (1, 1);

INSERT INTO videos_collections VALUES (1, 1, 'Video');
INSERT INTO videos VALUES (1, 1, 1, 1, '00:45', 'Espresso perfetto', 'Come preparare un espresso con la Miscela Bar',
    'espresso.mp4', 0);

INSERT INTO related_collections VALUES (1, 1, 'Prodotti correlati');
INSERT INTO related VALUES (1, 2, 1, 1), (1, 3, 1, 2), (4, 5, 1, 1), (4, 6, 1, 2), (7, 8, 1, 1), (10, 11, 1, 1);
INSERT INTO products_related VALUES (1, 2), (1, 3), (4, 5), (4, 6), (7, 8), (10, 11);

-- 4, 5 and 6 are the menu's Newsletter / Promozioni / Video link lists; 10 is the documents tree root
-- (COMPANY_RESOURCES_ROOT_COLLECTION_ID).
INSERT INTO resources_collections VALUES
    (4, 'Newsletter', 'Newsletter', 1, NULL),
    (5, 'Promozioni', 'Promozioni', 2, NULL),
    (6, 'Video', 'Video', 3, NULL),
    (10, 'Documenti', 'Documenti', 1, 0),
    (11, 'Listini', 'Listini', 1, 10),
    (12, 'Cataloghi', 'Cataloghi', 2, 10);
INSERT INTO resources VALUES
    (1, 'Newsletter di giugno', 'newsletter-giugno', NULL, 'link', NULL, 1, 4, 'https://www.example.com/newsletter/2025-06'),
    (2, 'Newsletter di maggio', 'newsletter-maggio', NULL, 'link', NULL, 2, 4, 'https://www.example.com/newsletter/2025-05'),
    (3, 'Promozioni estate', 'promo-estate', NULL, 'link', NULL, 1, 5, 'https://www.example.com/promozioni/estate'),
    (4, 'Come preparare un espresso', 'video-espresso', NULL, 'link', NULL, 1, 6, 'https://www.example.com/video/espresso'),
    (5, 'Listino prezzi 2025', 'listino-2025.pdf', 'listino-2025.pdf', 'pdf', '1', 1, 11, NULL),
    (6, 'Catalogo generale', 'catalogo-generale.pdf', 'catalogo-generale.pdf', 'pdf', '1', 1, 12, NULL),
    (7, 'Scheda tecnica Miscela Bar', 'scheda-p001.pdf', 'scheda-p001.pdf', 'pdf', '1', 2, 12, NULL);
INSERT INTO products_have_resources VALUES (1, 7);

-- The customers of the accounts (bill_to NULL) and one destination each (type D, bill_to = customer).
INSERT INTO customer_info VALUES
    (1, 'C0001', 'Bar Rossi S.n.c.', 'Via Roma 12', 'Milano', 'MI', '20121', 'IT', 'IT', 'IT', '01234567890',
        '01234567890', 'C', 'A01', '', '', '1', '', 1, '€ ', '02 1234567', 'barrossi@example.com', '0', '0', NULL,
        'IT60X0542811101000000123456', 0, 'RB60', 'Lunedì', '20250610', '20250520', '', '', '', '', 'Z1',
        45.4654, 9.1866, 'Z1', 1250, 980, 11400, '', 0, NULL),
    (2, 'D0001', 'Bar Rossi - Punto vendita Stazione', 'Piazza Duca d''Aosta 1', 'Milano', 'MI', '20124', 'IT',
        'IT', 'IT', '01234567890', '01234567890', 'D', 'A01', '', '', '1', '', 1, '€ ', '02 7654321',
        'stazione@example.com', '0', '0', 'C0001', 'IT60X0542811101000000123456', 0, 'RB60', 'Domenica', '', '',
        '', '', '', '', 'Z1', 45.4859, 9.2040, 'Z1', 0, 0, 0, '', 0, NULL),
    (3, 'C0002', 'Caffetteria Bianchi S.r.l.', 'Corso Vittorio Emanuele II 45', 'Torino', 'TO', '10121', 'IT',
        'IT', 'IT', '09876543210', '09876543210', 'C', 'A01', '', '', '1', '', 1, '€ ', '011 2345678',
        'bianchi@example.com', '0', '0', NULL, 'IT02L1234512345123456789012', 0, 'BB30', 'Sabato', '', '',
        '', '', '', '', 'Z2', 45.0642, 7.6797, 'Z2', 420, 0, 3100, '', 0, NULL),
    (4, 'D0002', 'Caffetteria Bianchi - Porta Nuova', 'Via Nizza 2', 'Torino', 'TO', '10125', 'IT', 'IT', 'IT',
        '09876543210', '09876543210', 'D', 'A01', '', '', '1', '', 1, '€ ', '011 8765432', 'portanuova@example.com',
        '0', '0', 'C0002', 'IT02L1234512345123456789012', 0, 'BB30', 'Sabato', '', '', '', '', '', '', 'Z2',
        45.0622, 7.6784, 'Z2', 0, 0, 0, '', 0, NULL);

INSERT INTO payments VALUES ('RB60', 'Ri.Ba. 60 giorni', 0, 0), ('BB30', 'Bonifico 30 giorni', 0, 0),
    ('RD', 'Rimessa diretta', 2, 0);
INSERT INTO zones VALUES ('Z1', 'Milano città'), ('Z2', 'Torino città');
INSERT INTO features_customers VALUES (10, 'Z1', 'Milano città'), (10, 'Z2', 'Torino città');
INSERT INTO holidays_date VALUES ('20251225'), ('20251226'), ('20260101');
INSERT INTO documents_type_orders VALUES ('OC', 'Ordine cliente'), ('PV', 'Preventivo');

-- Purchase history: order 1001 (15/05/2025) and 1002 (10/06/2025) of Bar Rossi.
INSERT INTO stock VALUES
    (1, 'C0001', 'P001', 18.50, 18.50, 1747267200, 12, 0),
    (2, 'C0001', 'P004', 29.00, 27.55, 1749513600, 5, 0),
    (3, 'C0002', 'P010', 5.90, 5.90, 1749513600, 48, 0);
INSERT INTO stock2 VALUES
    (1, 'C0001', 'P001', 18.50, 18.50, 1747267200, 1744070400, 0, 12, 2, 0, 36, 1, 0, 0, 0, 0, 0, 0, 0, 0,
        '1001', '1', 'FT-2025-0042', 'E', '0', 'Caffè in grani Miscela Bar 1 kg'),
    (2, 'C0001', 'P007', 16.80, 16.80, 1747267200, 0, 0, 2, 2, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        '1001', '2', 'FT-2025-0042', 'E', '0', 'Succo di arancia 200 ml x24'),
    (3, 'C0001', 'P004', 29.00, 27.55, 1749513600, 0, 0, 5, 1, 0, 5, 0, 5, 0, 0, 0, 5, 0, 0, 0,
        '1002', '1', '', 'I', '1', 'Capsule Espresso Intenso x100'),
    (4, 'C0001', 'P005', 29.00, 27.55, 1749513600, 0, 0, 5, 1, 0, 5, 0, 5, 0, 0, 0, 5, 0, 0, 0,
        '1002', '2', '', 'I', '1', 'Capsule Espresso Cremoso x100');
INSERT INTO stock3 VALUES
    (1, 'C0001', 'P001', 18.50, 18.50, 1749513600, 0, '0', 12, NULL, 36, 1, 0, 0, 0, 0, 0, 0, 0, 0,
        '1002', '1', '', 'I', '0', 6),
    (2, 'C0001', 'P010', 5.90, 5.90, 1749513600, 0, '0', 24, NULL, 48, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        '1002', '2', '', 'I', '0', 1),
    (3, 'C0001', 'P001', 0, 0, 1749513600, 0, '0', NULL, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0,
        '1002', '3', '', 'I', '0', 6);

INSERT INTO invoices VALUES
    ('FT', '2025/0042', '42', 20250520, 255.60, 'F', 1, 'P001', 'Caffè in grani Miscela Bar 1 kg', 12, 2,
        18.50, 18.50, 0, '1'),
    ('FT', '2025/0042', '42', 20250520, 255.60, 'F', 2, 'P007', 'Succo di arancia 200 ml x24', 2, 2,
        16.80, 16.80, 0, '1');
INSERT INTO entries VALUES
    ('2025/0042', 2025, 20250520, 255.60, 255.60, 20250720, 20250520, 'RB60', 'Ri.Ba. 60 giorni', 'F'),
    ('2025/0031', 2025, 20250310, 145.20, 145.20, 20250510, 20250310, 'RB60', 'Ri.Ba. 60 giorni', 'F');
INSERT INTO customers_payments_infos VALUES
    ('C0001', 'TE', '2025/0042', 20250520, 20250720, 255.60),
    ('C0001', 'E', '2025/0031', 20250310, 20250510, 145.20);
INSERT INTO customers_stats (code, type, year, month, value) VALUES
    ('C0001', 'FT', 2024, 5, 280.00), ('C0001', 'FT', 2025, 3, 145.20), ('C0001', 'FT', 2025, 5, 255.60);

-- The news are read by the company news page, so their KPI is no cell of the KPI dashboard (_disabled).
INSERT INTO kpi VALUES (1, 'KPI-NEWS', 'NEWS', 'Novità', 'fa-bullhorn', '', 'Dal tuo fornitore', '', '', '', 0, 0,
    '', '', '', '', '', 1, 1735689600, 1924905600, '', 1735689600, 1, 0, 0);
INSERT INTO kpi_items VALUES (1, 1, 'Nuovo listino 2025', 'Il listino prezzi 2025 è nella sezione Documenti.', '', '',
    NULL, 1, '1924905600', 1735689600, 0, '');
INSERT INTO kpi_customers_products VALUES (1, 'A01', 'C0001', 'P003', -3);

-- Agent-side data (customer search, new customer, customer dashboard, KPI, statistics).
-- CUSTOMER_MODEL names the default template of a new customer; STATISTICS_ROOT is the first level of
-- the statistics tree.
INSERT INTO parameters VALUES ('CUSTOMER_MODEL', '{"code":"T0001"}'), ('STATISTICS_ROOT', '1');
-- Two customers of agent A01 with numeric codes (the customer dashboard reads customers_stats by a
-- numeric code), a destination of the first and the template of new customers (type T).
INSERT INTO customer_info VALUES
    (5, '10001', 'Bar Verdi', 'Via Garibaldi 7', 'Bergamo', 'BG', '24122', 'IT', 'IT', 'IT', '12345678903',
        '12345678903', 'C', 'A01', '', '', '1', '', 1, '€ ', '035 111222', 'barverdi@example.com', '5', '0', NULL,
        'IT40S0542811101000000654321', 2, 'RB60', '1', '20251120', '20251031', '', '', '', '', 'Z1',
        45.6983, 9.6773, 'Z1', 1500, 1200, 9800, '', 145.20, NULL),
    (6, '10002', 'Pasticceria Neri', 'Corso Magenta 3', 'Brescia', 'BS', '25121', 'IT', 'IT', 'IT',
        '11111111115', '11111111115', 'C', 'A01', '', '', '1', '', 1, '€ ', '030 333444', 'neri@example.com',
        '0', '0', NULL, '', 0, 'RD', '', '', '', '', '', '', '', 'Z1', 45.5416, 10.2118, 'Z1', 0, 0, 0, '', 0,
        NULL),
    (7, '10003', 'Bar Verdi - Chiosco Stazione', 'Piazzale Marconi 1', 'Bergamo', 'BG', '24122', 'IT', 'IT',
        'IT', '12345678903', '12345678903', 'D', 'A01', '', '', '1', '', 1, '€ ', '035 111333', '', '0', '0',
        '10001', '', 0, 'RB60', '', '', '', '', '', '', '', 'Z1', 45.6907, 9.6752, 'Z1', 0, 0, 0, '', 0, NULL),
    (8, 'T0001', 'Modello cliente bar', '', '', '', '', 'IT', 'IT', 'IT', '', '', 'T', '', '', '', '1', '', 1,
        '€ ', '', '', '0', '0', NULL, '', 0, 'RD', '', '', '', '', '', '', '', '', 0, 0, '', 0, 0, 0, '', 0,
        NULL);
INSERT INTO customers_payments_infos VALUES
    ('10001', 'E', '2025/0112', 20250905, 20251105, 145.20),
    ('10001', 'TE', '2025/0140', 20251031, 20301231, 320.00);
-- Monthly turnover of Bar Verdi, last year and this year.
INSERT INTO customers_stats (code, type, year, month, value) VALUES
    ('10001', 'FT', CAST(strftime('%Y', 'now', 'localtime') AS INTEGER) - 1, 1, 400.00),
    ('10001', 'FT', CAST(strftime('%Y', 'now', 'localtime') AS INTEGER) - 1, 2, 350.00),
    ('10001', 'FT', CAST(strftime('%Y', 'now', 'localtime') AS INTEGER), 1, 520.00),
    ('10001', 'FT', CAST(strftime('%Y', 'now', 'localtime') AS INTEGER), 3, 610.00);
-- Processed order 5001 of Bar Verdi.
INSERT INTO stock2 VALUES
    (5, '10001', 'P002', 24.90, 24.90, 1760000000, 0, 0, 6, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        '5001', '1', 'FT-2025-0101', 'E', '0', 'Caffè in grani Arabica 100% 1 kg'),
    (6, '10001', 'P010', 5.90, 5.90, 1760000000, 0, 0, 24, 1, 0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        '5001', '2', 'FT-2025-0101', 'E', '0', 'Acqua naturale 50 cl x24');
-- KPI cells of the agent dashboard: processed orders, customers with expired payments, turnover against last year.
INSERT INTO kpi VALUES
    (2, 'KPI-PROC', 'VAL', 'Ordini evasi', 'fa-check', '{"format":[{"color":"0xFF2E7D32","colortext":"0xFFFFFFFF"}]}',
        'Ordini completamente evasi', '', 'PROCESSED_ORDERS', '', 0, 0, '', '', NULL, 'Dettaglio',
        '{"format":[{"color":"0xFF1B5E20"}]}', 2, 1735689600, 1924905600, '', 1735689600, 0, 0, 0),
    (3, 'KPI-EXP', 'VAL', 'Clienti con scaduto', 'fa-euro', '{"format":[{"color":"0xFFC62828","colortext":"0xFFFFFFFF"}]}',
        'Pagamenti scaduti', '', 'EXPIRED_CUSTOMERS', '', 0, 0, '', '', NULL, 'Dettaglio',
        '{"format":[{"color":"0xFFB71C1C"}]}', 3, 1735689600, 1924905600, '', 1735689600, 0, 0, 0),
    (4, 'KPI-SALES', 'GAUGE', 'Fatturato progressivo', 'fa-line-chart',
        '{"format":[{"color":"0xFF1565C0","colortext":"0xFFFFFFFF"}]}', 'Rispetto all''anno precedente', '',
        'SALES_VAL_YEAR', '', 0, 0, '', '',
        '{"format":[{"op":"<","color":"0xFFC62828"},{"op":"=","color":"0xFF757575"},{"op":">","color":"0xFF2E7D32"}]}',
        '', '{"format":[{"color":"0xFF0D47A1"}]}', 4, 1735689600, 1924905600, '', 1735689600, 0, 0, 0);
-- Statistics tree from STATISTICS_ROOT: turnover by category (1), then by product (10, 20); the product
-- rows have no children. value11 / value12 are last year / this year, value13 the change in percent.
INSERT INTO statistics_meta VALUES
    (1, 'Fatturato per categoria', '2024', '2025', 'Var. %', '', '', '', 'BAR'),
    (10, 'Caffè', '2024', '2025', 'Var. %', '', '', '', 'BAR'),
    (20, 'Bevande', '2024', '2025', 'Var. %', '', '', '', 'BAR');
INSERT INTO statistics VALUES
    (1, 'Caffè', 1200, 1500, 25, 0, 0, 0, 10, 0),
    (1, 'Bevande', 800, 600, -25, 0, 0, 0, 20, 0),
    (10, 'Caffè in grani Miscela Bar 1 kg', 700, 900, 28.57, 0, 0, 0, 100, 1),
    (10, 'Capsule Espresso Intenso x100', 500, 600, 20, 0, 0, 0, 101, 1),
    (20, 'Succo di arancia 200 ml x24', 800, 600, -25, 0, 0, 0, 200, 1);
-- Company map, videos and photos (the whereCtrl, videoCtrl and photoCtrl screens): COMPANY_MAP lists the locations;
-- the company's own videos and photos belong to product -1, and COMPANY_VIDEO names that product.
INSERT INTO parameters VALUES
    ('COMPANY_MAP', '{"title":{"it":"Dove siamo"},"mapgroups":[{"icon":"sede.png","title":{"it":"Sedi"},"locations":['
        || '{"icon":"sede.png","title":{"it":"Sede e magazzino"},"address":"Via Roma 1","city":"Milano","zip":"20121",'
        || '"country":"IT","phone":"02 0000000","email":"info@example.com","latitude":45.4642,"longitude":9.19,'
        || '"actions":["OPEN_MAP","OPEN_EMAIL"]}]}]}'),
    ('COMPANY_VIDEO', '{"video":[{"data":{"productId":"-1"}}]}');
INSERT INTO videos_collections VALUES (2, 2, 'Video aziendali');
INSERT INTO videos VALUES (2, -1, 2, 1, '00:45', 'Il nostro caffè', 'Dalla torrefazione al bar', 'espresso.mp4', 0);
INSERT INTO images_collections VALUES (2, 2, 'La nostra sede');
INSERT INTO images VALUES (13, -1, 2, 1, 'Azienda - La sede', 'azienda.png', '64', '64', 'azienda.png', '64', '64', 0);

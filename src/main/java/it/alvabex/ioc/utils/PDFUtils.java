/*
 * Builds an order confirmation PDF with iText (com.lowagie) from an Order, its rows and the local
 * product and customer data, and turns any PDF file into page bitmaps with the Android
 * PdfRenderer. createOrderPDF stores the order and the record from customerDS.getMe() in fields,
 * registers page events and streams a block of nine columns for each order line. iText then calls
 * writeHeader at each page start and writeFooter at each page end, and both read those fields. The
 * endDocument flag is raised only after the whole table is added, so the totals and signature
 * footer lands on the page closed by document.close(), while earlier pages get a continuation
 * footer. Images pass through files under the app's files/img folder: the logo and placeholder are
 * rewritten from drawables, product thumbnails come from Glide's cache and the signature PNG is
 * found by order id and open date.
 */
package it.alvabex.ioc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.ProductDataSource;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.OrderTotals;
import it.alvabex.ioc.entities.PDFSignField;
import it.alvabex.ioc.entities.Product;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the state of one order in fields, so one instance builds one PDF at a time; createOrderPDF
 * resets that state on each call.
 */
public class PDFUtils {

    private final String PDF_SUFFIX = ".pdf";
    private final String PNG_SUFFIX = ".png";
    /**
     * Page count shown after the slash in the header's page label; createOrderPDF sets it before
     * the document opens, because the first header is written when the first page starts.
     */
    private int total_pages;
    /**
     * The order and customer being rendered; the page event callbacks read these, so they must be
     * set before document.open().
     */
    private Order currentOrder;
    private Customer customer;
    /**
     * Helvetica at 10pt for titles and the company name, 6pt for labels and row values, and 5pt
     * for the product code under its name; the strikethrough variant marks prices on free
     * movements.
     */
    private Font mediumFontBold = FontFactory.getFont(FontFactory.HELVETICA, 10, Font.BOLD);
    private Font smallFont = FontFactory.getFont(FontFactory.HELVETICA,  6);
    private Font smallFontBold = FontFactory.getFont(FontFactory.HELVETICA,  6, Font.BOLD);
    private Font smallFontBoldStrike = FontFactory.getFont(FontFactory.HELVETICA,  6, Font.BOLD + Font.STRIKETHRU);
    private Font littleFont = FontFactory.getFont(FontFactory.HELVETICA,  5);
    private Context context;
    /**
     * Name of the PNG that the header writes the logo drawable to, under files/img, before loading
     * it as an iText Image.
     */
    private final String LOGO_FILE_NAME = "logo_pdf.png";
    private ProductDataSource productDS;
    private CustomerDataSource customerDS;
    /**
     * False while row content is being added; set true just before document.close(), so only the
     * last page's onEndPage draws totals and the signature area.
     */
    private boolean endDocument = false;
    /**
     * Used only to compute total_pages; the page breaks themselves come from iText splitting the
     * item table.
     */
    private final int ROWS_PER_PAGE = 22;

    /**
     * Product lookups use a new ProductDataSource, while customers come from the shared
     * CustomerDataSource instance.
     */
    public PDFUtils(Context context) {
        this.context = context;
        this.productDS = new ProductDataSource(context);
        this.customerDS = CustomerDataSource.getInstance(context);
    }

    /**
     * Renders every page of a PDF, in order, into an ARGB_8888 bitmap sized by the page's width
     * and height, one pixel per point. The descriptor is closed here only when the renderer cannot
     * be built; otherwise the renderer owns it and closing the renderer releases it. Each page is
     * closed in finally because PdfRenderer allows one open page at a time, so a page left open
     * would make the next openPage fail.
     */
    public static List<Bitmap> getPDFPages(File file) throws IOException {
        List<Bitmap> bitmaps = new ArrayList<>();
        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer;
        try {
            renderer = new PdfRenderer(fileDescriptor);
        } catch (IOException | RuntimeException e) {
            fileDescriptor.close();
            throw e;
        }
        try {
            int pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                try {
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    // Null clip and transform draw the whole page scaled to the bitmap; the new
                    // bitmap starts transparent, so areas the page does not paint stay
                    // transparent.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmaps.add(bitmap);
                } finally {
                    page.close();
                }
            }
        } finally {
            renderer.close();
        }
        return bitmaps;
    }

    /**
     * Writes the order to files/doc/PDF_<id><openDate>.pdf and returns only that file name, which
     * callers resolve against the doc folder. A DocumentException or IOException is only logged;
     * the document is still closed and the same name is returned.
     */
    public String createOrderPDF(Order order) {

        String orderFileName = order.getOrderFileName();

        // se già presente un pdf firmato ne restituisce il nome
        if (orderFileName != null && orderFileName.startsWith("SIGN_")) {

            // A stored name starting with SIGN_ that still exists in the doc folder is returned
            // unchanged, so a signed PDF is not rebuilt; if that file is missing, a fresh unsigned
            // PDF is built instead.
            String customerZipFilePath = context.getFileStreamPath("doc").getAbsolutePath() + File.separator + orderFileName;
            if (new File(customerZipFilePath).exists()) {

                return orderFileName;
            }
        }

        // Reset on each call because the page events read these fields, and an instance used again
        // would otherwise start with endDocument still true from the previous order.
        currentOrder = order;
        customer = customerDS.getMe();
        endDocument = false;

        File folder = context.getFileStreamPath("doc");
        // Order id and open date are joined without a separator; the footer builds the signature
        // file name from the same pair.
        String FILENAME = "PDF_" + currentOrder.getId() + currentOrder.getOpenDate() + PDF_SUFFIX;
        String PDF_PATH = folder.getAbsolutePath() + "/" + FILENAME;

        Document document = new Document();
        // Margins are left, right, top and bottom in points; the tall bottom margin keeps flowing
        // content clear of the footer, which is drawn at a fixed position near the page bottom.
        document.setMargins(36, 36, 36, 122.4f);

        // Ceiling division by ROWS_PER_PAGE: 45 rows give 45 / 22 = 2 plus 1 for the remainder, so
        // 3 pages; 44 rows give exactly 2; an order with no rows gives 0.
        int totalPages = (currentOrder.getRows() != null ? currentOrder.getRows().size() : 0);
        int pages = (totalPages % ROWS_PER_PAGE > 0) ? 1 : 0;
        total_pages = totalPages / ROWS_PER_PAGE + pages;

        try {

            // Page events must be registered before document.open(), because opening starts the
            // first page and fires onStartPage.
            PdfWriter pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(PDF_PATH));
            pdfWriter.setPageEvent(new PdfPageEventHelper() {
                @Override
                public void onStartPage(final PdfWriter writer, final Document document) {
                    writeHeader(writer, document);
                }

                @Override
                public void onEndPage(final PdfWriter writer, final Document document) {
                    // The footer is drawn first; in the demo build a watermark from
                    // files/img/demo.png follows, and if that image cannot be loaded only an error
                    // is logged and the page keeps its footer.
                    writeFooter(writer, document);

                    // se la versione è demo stampa un watermark in ogni pagina
                    boolean isDemoApp = DefaultsUtils.getPreferencesDefault(context, R.string.demo_version);
                    if (isDemoApp) {
                        try {
                            Image watermarkImg = Image.getInstance(context.getFilesDir() + "/img/demo.png");
                            watermarkImg.setAlignment(Image.UNDERLYING);
                            watermarkImg.scalePercent(25);
                            // scalePercent(25) makes the drawn size a quarter of getWidth and
                            // getHeight, so dividing by 4 centres the scaled image: on the default
                            // A4 page, 595 points wide, an 800-wide image is drawn 200 wide and x
                            // = (595 - 200) / 2 = 197.5.
                            float x = (document.getPageSize().getWidth() - watermarkImg.getWidth() / 4) / 2;
                            float y = (document.getPageSize().getHeight() - watermarkImg.getHeight() / 4) / 2;
                            watermarkImg.setAbsolutePosition(x, y);

                            // The absolute position plus UNDERLYING put the image behind the page
                            // content at fixed coordinates, outside the text flow.
                            document.add(watermarkImg);

                        } catch (Exception ex) {
                            AppLog.e(getClass().getCanonicalName(), ex.getMessage() != null ? ex.getMessage() : ex.getClass().getCanonicalName());
                        }
                    }
                }
            });

            // Opening fires onStartPage, so the first header is written before any item row.
            document.open();
            PdfPCell cell;

            if (currentOrder.getRows() != null) {
                // Nine columns whose relative widths must stay equal to the column header table
                // built in writeHeader; otherwise values drift away from their labels.
                PdfPTable itemsTable = new PdfPTable(9);
                itemsTable.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                itemsTable.setWidthPercentage(100);
                itemsTable.setTotalWidth(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin());
                itemsTable.setWidths(new float[]{8, 36, 4, 8, 10, 7, 7, 7, 10});

                // diventa 1 dopo il primo salvataggio del logo segnaposto
                int srow = 0;
                // Scale for the placeholder logo; the first time the placeholder is used, it is
                // replaced by a value that draws the logo about 30 points wide.
                int imgScalePercentage = 2;
                for (OrderRow row : currentOrder.getRows()) {

                    String movementType = row.getRowType();
                    // The row's product code is looked up locally; a row whose product is not
                    // found, or whose product has an empty small image name, goes straight to the
                    // placeholder.
                    Product product = productDS.getProductByCode(row.getProduct());
                    Image productImage = null;
                    File image_placeholder = null;
                    if (product != null) {

                        String imageSmallFileName = product.getSmallImage();
                        if (!imageSmallFileName.isEmpty()) {
                            try {

                                // onlyRetrieveFromCache makes Glide return the thumbnail file only
                                // if it was cached earlier, without downloading it; get() blocks
                                // until the request ends, and a cache miss or any other exception
                                // leaves image_placeholder null.
                                String imgDirPath = new WebUtils(context).getResourceString("img", imageSmallFileName);
                                FutureTarget<File> futureTarget = Glide.with(context)
                                                .asFile()
                                                .onlyRetrieveFromCache(true)
                                                .load(imgDirPath)
                                                .submit();
                                image_placeholder = futureTarget.get();

                            } catch (Exception ignore) {
                            }
                        }
                    }

                    int rowScalePercentage;
                    // usa il logo se il file non esiste
                    if (image_placeholder == null || !image_placeholder.exists() || movementType.equals("X")) {
                        String img_path = context.getFilesDir() + "/img/image_placeholder_logo.png";

                        // The first time the placeholder is needed, the drawable is written to
                        // files/img/image_placeholder_logo.png and later rows reuse that file;
                        // srow rises only after a successful write, so a failed write is tried
                        // again on the next placeholder row.
                        if (srow == 0) {

                            Drawable drawable = context.getDrawable(R.drawable.image_placeholder_logo);

                            Bitmap bmp = ImageUtils.drawableToBitmap(drawable);
                            // round(3000 / width) percent draws the logo about 30 points wide: a
                            // 600-pixel logo gives 5 percent, so 30 points; a 400-pixel one gives
                            // round(7.5) = 8 percent, so 32 points.
                            imgScalePercentage = Math.round(3000f / bmp.getWidth());
                            try (FileOutputStream out = new FileOutputStream(img_path)) {
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

                                image_placeholder = new File(img_path);
                                srow++;

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            image_placeholder = new File(img_path);
                        }
                        rowScalePercentage = imgScalePercentage;
                    } else {
                        // Cached product thumbnails are drawn at 85 percent.
                        rowScalePercentage = 85;
                    }

                    if (image_placeholder != null) {
                        // Image.getInstance throws IOException on a file it cannot read, which
                        // stops the whole table build through the outer IOException catch.
                        productImage = Image.getInstance(image_placeholder.getAbsolutePath());
                    }

                    // An image cell when a file was chosen, otherwise an empty cell, so that each
                    // line still fills its first column and the nine-column grid stays aligned.
                    if (image_placeholder != null) {
                        productImage.scalePercent(rowScalePercentage);
                        productImage.setAlignment(Image.LEFT);

                        cell = new PdfPCell(productImage);
                    } else {
                        cell = new PdfPCell();
                    }
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setPaddingLeft(5);
                    cell.setPaddingTop(2);
                    cell.setBorder(Rectangle.NO_BORDER);
                    itemsTable.addCell(cell);

                    PdfPCell itemCell = new PdfPCell();
                    // Product name in bold above the product code in 5pt, stacked in one cell.
                    itemCell.addElement(new Paragraph(row.getProductName(), smallFontBold));
                    itemCell.addElement(new Paragraph(row.getProduct(), littleFont));
                    itemCell.setBorder(Rectangle.NO_BORDER);
                    itemsTable.addCell(itemCell);

                    cell = new PdfPCell(new Phrase(row.getUm(), smallFontBold));
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    itemsTable.addCell(cell);

                    cell = new PdfPCell(new Phrase(FormatterUtils.formatDecimal(row.getQuantity()), smallFontBold));
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    itemsTable.addCell(cell);

                    // Unit price font: free movements are struck through, except a free row whose
                    // reduced price is zero and whose type is not F, which prints normally; a type
                    // F row at 0 is struck, another free type at 0 is not.
                    Font font = smallFontBold;
                    if (order.isMovementFree(movementType)) {
                        font = smallFontBoldStrike;
                        // prezzo ridotto nullo su movimento diverso da "F": font normale
                        if (row.getReducedPrice() == 0 && !movementType.equals("F")) {
                            font = smallFontBold;
                        }
                    }

                    cell = new PdfPCell(new Phrase(currentOrder.getCurrency() + " " + FormatterUtils.formatAmountsForPdfUnitPrice(row.getGrossUnitPrice()), font));
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    itemsTable.addCell(cell);

                    // Discounts are blanked on free and X rows; a zero discount prints an empty
                    // cell, otherwise the formatted percentage followed by the discount type when
                    // one is set.
                    double discountA = row.getDiscount1();
                    if (order.isMovementFree(movementType) || movementType.equals("X")) {
                        discountA = 0;
                    }
                    String discountAPercentage = discountA == 0 ? "" : FormatterUtils.formatPercentage(discountA) + (row.getDiscountType1() == null ? "" : row.getDiscountType1());
                    cell = new PdfPCell(new Phrase(discountAPercentage, font));
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    itemsTable.addCell(cell);

                    double discountB = row.getDiscount2();
                    if (order.isMovementFree(movementType) || movementType.equals("X")) {
                        discountB = 0;
                    }
                    String discountBPercentage = discountB == 0 ? "" : FormatterUtils.formatPercentage(discountB) + (row.getDiscountType2() == null ? "" : row.getDiscountType2());
                    cell = new PdfPCell(new Phrase(discountBPercentage, font));
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    itemsTable.addCell(cell);

                    double discountC = row.getDiscount3();
                    if (order.isMovementFree(movementType) || movementType.equals("X")) {
                        discountC = 0;
                    }
                    String discountCPercentage = "";
                    if (discountC != 0) {
                        discountCPercentage = FormatterUtils.formatPercentage(discountC) + (row.getDiscountType3() == null ? "" : row.getDiscountType3());
                    }
                    cell = new PdfPCell(new Phrase(discountCPercentage, font));
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    itemsTable.addCell(cell);

                    // The row total font is reset: it is struck through only for free movements
                    // other than F, so an F row prints its total plainly even when its unit price
                    // is struck.
                    font = smallFontBold;
                    if (order.isMovementFree(movementType) && !movementType.equals("F")) {
                        font = smallFontBoldStrike;
                    }

                    cell = new PdfPCell(new Phrase(currentOrder.getCurrency() + " " + FormatterUtils.formatAmounts(row.getReducedPrice()), font));
                    cell.setBorder(Rectangle.NO_BORDER);
                    cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    cell.setPaddingRight(5);
                    itemsTable.addCell(cell);

                    // An empty full-width cell with only a bottom border draws the line under each
                    // order row, so every order line adds ten cells: nine values plus this
                    // spanning one.
                    cell = new PdfPCell();
                    cell.setBorder(Rectangle.BOTTOM);
                    cell.setColspan(9);
                    itemsTable.addCell(cell);
                }
                // Adding the table lets iText split it across pages; each break fires onEndPage,
                // while endDocument is still false, and then onStartPage for the next header.
                document.add(itemsTable);
            }

            // il footer dell'ultima pagina riporta i totali
            endDocument = true;

        } catch (DocumentException e1) {
            // Both failure paths only log; endDocument then stays false, so the last page gets the
            // continuation footer instead of the totals.
            AppLog.e("OrdersActivity", e1.getMessage());
        } catch (IOException e1) {
            AppLog.e("OrdersActivity", e1.getMessage());
        }
        // Closing ends the last page and fires onEndPage; with endDocument true, that footer
        // carries the totals and the signature area.
        document.close();

        return FILENAME;
    }

    /**
     * Called from onStartPage on every page: adds two header tables to the page flow, then the
     * column labels, then frames the item area. Any exception, such as a non-numeric open date, is
     * logged and the rest of that page's header is skipped.
     */
    private void writeHeader(PdfWriter pdfWriter, Document document) {

        try {

            com.lowagie.text.Cell cellTmp;

            // The logo cell spans two rows, so the first row holds it plus five cells and the
            // second holds it plus the holder cell spanning five columns; adding or removing a
            // cell shifts this grid.
            Table headerTable = new Table(6);
            headerTable.setWidth(100);
            headerTable.setWidths(new float[]{40, 12, 12, 15 , 12, 9});
            headerTable.setPadding(5);
            headerTable.setBorder(Rectangle.NO_BORDER);

            Image logoImage = null;
            com.lowagie.text.Cell logoCell = new com.lowagie.text.Cell();

            try {
                // The logo is rewritten from the drawable on every page before it is loaded, then
                // scaled to a third of the page width: on a 595-point page a 400-wide logo gets
                // (595 / 3) / 400 * 100, about 49.6 percent.
                String img_path = context.getFilesDir() + "/img/" + LOGO_FILE_NAME;

                Drawable drawable = context.getDrawable(R.drawable.logo_pdf);
                Bitmap bmp = ImageUtils.drawableToBitmap(drawable);
                try (FileOutputStream out = new FileOutputStream(img_path)) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

                    File logoFile  = new File(img_path);
                    logoImage = Image.getInstance(logoFile.getAbsolutePath());

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If the write failed, logoImage is still null, this call throws, and the catch
                // below leaves the cell without a logo while the titles are still added.
                logoImage.scalePercent((document.getPageSize().getWidth() / 3) / logoImage.getWidth() * 100);
                logoCell.addElement(logoImage);

            } catch (Exception ignore) {
                // prosegue senza logo
            }

            Paragraph par = new Paragraph(context.getString(R.string.commission_proposal), mediumFontBold);
            logoCell.addElement(par);
            par = new Paragraph(context.getString(R.string.order_footer_message), smallFontBold);
            logoCell.addElement(par);
            logoCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            logoCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            logoCell.setRowspan(2);
            logoCell.setBorder(Rectangle.NO_BORDER);
            headerTable.addCell(logoCell);

            com.lowagie.text.Cell cellOne = new com.lowagie.text.Cell();
            cellOne.addElement(new Paragraph(context.getString(R.string.order_confirm_date_label), smallFont));
            // The open date is stored as seconds since the epoch; multiplying by 1000 gives the
            // milliseconds that Date expects.
            Date confirmDate = new Date(Long.parseLong(currentOrder.getOpenDate()) * 1000);
            cellOne.addElement(new Paragraph(FormatterUtils.formatDate(confirmDate), smallFontBold));
            cellOne.setHorizontalAlignment(Element.ALIGN_LEFT);
            headerTable.addCell(cellOne);

            com.lowagie.text.Cell cellTwo = new com.lowagie.text.Cell();
            cellTwo.addElement(new Paragraph(context.getString(R.string.order_number_label), smallFont));
            if (currentOrder.getOrderNumber() != null) {
                cellTwo.addElement(new Paragraph(currentOrder.getOrderNumber(), smallFontBold));
            }
            cellTwo.setHorizontalAlignment(Element.ALIGN_LEFT);
            headerTable.addCell(cellTwo);

            // Two empty cells fill the fourth and fifth columns so the agent lands in the last
            // one.
            com.lowagie.text.Cell cellThree = new com.lowagie.text.Cell();
            headerTable.addCell(cellThree);
            com.lowagie.text.Cell cellFour = new com.lowagie.text.Cell();
            headerTable.addCell(cellFour);
            com.lowagie.text.Cell cellSeven = new com.lowagie.text.Cell();
            cellSeven.addElement(new Paragraph(context.getString(R.string.agent_label), smallFont));
            // The agent and, further down, the IBAN print empty when getMe() returned no customer.
            cellSeven.addElement(new Paragraph(customer != null ? customer.getAgent() : "", smallFontBold));
            cellSeven.setHorizontalAlignment(Element.ALIGN_LEFT);
            headerTable.addCell(cellSeven);
            com.lowagie.text.Cell cellEight = new com.lowagie.text.Cell();
            cellEight.addElement(new Paragraph(context.getString(R.string.holder_order_label), smallFont));
            cellEight.addElement(new Paragraph(currentOrder.getCustomerCompany(), mediumFontBold));
            cellEight.addElement(new Paragraph(currentOrder.getCustomerAddress(), smallFont));
            cellEight.addElement(new Paragraph(currentOrder.getCustomerCity() + " " + currentOrder.getCustomerState(), smallFont));
            cellEight.addElement(new Paragraph(context.getString(R.string.phone_pdf_label) + (currentOrder.getCustomerPhone() == null ? "" : currentOrder.getCustomerPhone()), smallFont));
            String email = currentOrder.getCustomerEmail();
            Phrase phrase = new Phrase(email == null ? "" : email, smallFont);
            cellEight.addElement(phrase);
            cellEight.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellEight.setColspan(5);
            headerTable.addCell(cellEight);
            document.add(headerTable);

            // A second header table with its own widths holds the codes, VAT, IBAN, payment mode
            // and page label.
            headerTable = new Table(6);
            headerTable.setWidth(100);
            headerTable.setWidths(new float[]{10, 16, 14, 22, 32, 6});
            headerTable.setPadding(5);
            headerTable.setBorder(Rectangle.NO_BORDER);

            cellTmp = new com.lowagie.text.Cell();
            cellTmp.addElement(new Paragraph(context.getString(R.string.customer_code_label), smallFont));
            cellTmp.addElement(new Paragraph(currentOrder.getCustomerCode(), smallFontBold));
            cellTmp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTmp.setVerticalAlignment(Element.ALIGN_TOP);
            headerTable.addCell(cellTmp);
            cellTmp = new com.lowagie.text.Cell();
            cellTmp.addElement(new Paragraph(context.getString(R.string.fiscal_code_pdf_label), smallFont));
            cellTmp.addElement(new Paragraph(currentOrder.getCustomerCf(), smallFontBold));
            cellTmp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTmp.setVerticalAlignment(Element.ALIGN_TOP);
            headerTable.addCell(cellTmp);
            cellTmp = new com.lowagie.text.Cell();
            cellTmp.addElement(new Paragraph(context.getString(R.string.vat_pdf_label), smallFont));
            cellTmp.addElement(new Paragraph(currentOrder.getCustomerVat(), smallFontBold));
            cellTmp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTmp.setVerticalAlignment(Element.ALIGN_TOP);
            headerTable.addCell(cellTmp);
            cellTmp = new com.lowagie.text.Cell();
            cellTmp.addElement(new Paragraph(context.getString(R.string.iban_label), smallFont));
            cellTmp.addElement(new Paragraph(customer != null ? customer.getIban() : "", smallFontBold));
            cellTmp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTmp.setVerticalAlignment(Element.ALIGN_TOP);
            headerTable.addCell(cellTmp);
            cellTmp = new com.lowagie.text.Cell();
            cellTmp.addElement(new Paragraph(context.getString(R.string.customer_payment_label), smallFont));
            cellTmp.addElement(new Paragraph(currentOrder.getCustomerPayment().getMode(), smallFontBold));
            cellTmp.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellTmp.setVerticalAlignment(Element.ALIGN_TOP);
            headerTable.addCell(cellTmp);
            cellTmp = new com.lowagie.text.Cell();
            Paragraph par3 = new Paragraph(context.getString(R.string.page_label), smallFont);
            par3.setAlignment(Paragraph.ALIGN_RIGHT);
            cellTmp.addElement(par3);
            // The current page number over total_pages from createOrderPDF, for example 2/3.
            par3 = new Paragraph(pdfWriter.getPageNumber() + "/" + total_pages, smallFontBold);
            par3.setAlignment(Paragraph.ALIGN_RIGHT);
            cellTmp.addElement(par3);
            cellTmp.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellTmp.setVerticalAlignment(Element.ALIGN_TOP);
            headerTable.addCell(cellTmp);
            document.add(headerTable);

            // Column labels use the same nine widths as the item table so each label sits over its
            // values; the first cell is blank above the image column.
            PdfPTable tableHeader = new PdfPTable(9);
            tableHeader.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            tableHeader.setWidthPercentage(100);
            tableHeader.setTotalWidth(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin());
            tableHeader.setWidths(new float[]{8, 36, 4, 8, 10, 7, 7, 7, 10});

            PdfPCell cell;

            cell = new PdfPCell();
            cell.setBorder(Rectangle.BOTTOM);
            tableHeader.addCell(cell);
            cell = new PdfPCell(new Phrase(context.getString(R.string.product_label), smallFontBold));
            cell.setBorder(Rectangle.BOTTOM);
            tableHeader.addCell(cell);
            cell = new PdfPCell(new Phrase(context.getString(R.string.measure_unit), smallFontBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            tableHeader.addCell(cell);
            cell = new PdfPCell(new Phrase(context.getString(R.string.quantity_label), smallFontBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            tableHeader.addCell(cell);
            cell = new PdfPCell(new Phrase(context.getString(R.string.unit_price), smallFontBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            tableHeader.addCell(cell);
            cell = new PdfPCell(new Phrase(context.getString(R.string.discount1_pdf_label), smallFontBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            tableHeader.addCell(cell);
            cell = new PdfPCell(new Phrase(context.getString(R.string.discount2_pdf_label), smallFontBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            tableHeader.addCell(cell);
            cell = new PdfPCell(new Phrase(context.getString(R.string.discount3_pdf_label), smallFontBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            tableHeader.addCell(cell);
            cell = new PdfPCell(new Phrase(context.getString(R.string.total_row), smallFontBold));
            cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
            cell.setBorder(Rectangle.BOTTOM);
            cell.setPaddingRight(5);
            tableHeader.addCell(cell);

            document.add(tableHeader);

            final PdfContentByte cb = pdfWriter.getDirectContent();
            // saveState and restoreState keep the 0.5 line width from carrying over to other
            // drawing on the page.
            cb.saveState();
            cb.setLineWidth(.5f);
            // The rectangle runs from the bottom margin up to the current write position, just
            // below the column labels, across the width between the margins, and frames the area
            // where the rows will flow.
            cb.rectangle(document.leftMargin(), document.bottomMargin(), (document.getPageSize().getWidth()) - document.leftMargin() - document.rightMargin(), pdfWriter.getVerticalPosition(true) - document.bottomMargin());
            cb.stroke();
            cb.restoreState();

        } catch (Exception ex) {
            AppLog.e("OrdersActivity", ex.getMessage());
        }
    }

    /**
     * Called from onEndPage on every page; it draws with writeSelectedRows at a fixed position
     * outside the flow, so it never moves or breaks the body content. Pages before the last get
     * one next-page cell; the last page gets totals, comments and a signature area.
     */
    private void writeFooter(PdfWriter pdfWriter, Document document) {

        PdfPCell cell;
        PdfPTable footerTable;
        try {

            if (endDocument) {
                // Totals are computed from the whole order, not from the rows on this page.
                OrderTotals totals = new OrderTotals(currentOrder);

                // Five equal columns: the first row holds the goods total, two empty cells and the
                // net total spanning two; the second holds the comments across three and the
                // signature across two.
                footerTable = new PdfPTable(5);
                footerTable.setTotalWidth(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin());
                footerTable.setWidths(new float[]{20, 20, 20, 20, 20});

                cell = new PdfPCell();
                cell.addElement(new Paragraph(context.getString(R.string.total_merchandise_label), smallFontBold));
                cell.addElement(new Paragraph(currentOrder.getCurrency() + " " + totals.getFormattedGrossPrice(), smallFont));
                cell.setPaddingBottom(5f);
                cell.setPaddingLeft(5f);
                footerTable.addCell(cell);
                cell = new PdfPCell();
                footerTable.addCell(cell);
                cell = new PdfPCell();
                footerTable.addCell(cell);
                cell = new PdfPCell();
                Paragraph ptmp;
                ptmp = new Paragraph(context.getString(R.string.total_order_no_vat_label), smallFontBold);
                ptmp.setAlignment(Paragraph.ALIGN_RIGHT);
                cell.addElement(ptmp);
                ptmp = new Paragraph(currentOrder.getCurrency() + " " + totals.getFormattedTotalOrder(), smallFont);
                ptmp.setAlignment(Paragraph.ALIGN_RIGHT);
                cell.addElement(ptmp);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setColspan(2);
                cell.setPaddingRight(5f);
                cell.setPaddingBottom(5f);
                footerTable.addCell(cell);
                cell = new PdfPCell();
                cell.addElement(new Paragraph(context.getString(R.string.comments_label), smallFontBold));
                cell.addElement(new Paragraph(currentOrder.getComment(), smallFont));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setColspan(3);
                cell.setFixedHeight(50);
                cell.setPaddingLeft(5f);
                footerTable.addCell(cell);
                cell = new PdfPCell();
                cell.addElement(new Paragraph(context.getString(R.string.sign_label), smallFontBold));

                // The signature image name follows the pattern of the signed PDF name,
                // SIGN_<id><openDate>, is read from the img file stream folder and is drawn at 10
                // percent.
                String signFileName = "SIGN_" + currentOrder.getId() + currentOrder.getOpenDate();
                String imgPath = context.getFileStreamPath("img").getAbsolutePath() + File.separator + signFileName + ".png";
                File signFile = new File(imgPath);
                boolean exists = signFile.exists();
                if (exists) {
                    Image image = Image.getInstance(imgPath);
                    image.scalePercent(10);
                    image.setAlignment(Image.MIDDLE);
                    cell.addElement(image);
                } else {
                    // Aggiunge il campo firma
                    cell.setCellEvent(new PDFSignField());
                }

                cell.setColspan(2);
                cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
                cell.setPaddingLeft(5f);
                cell.setFixedHeight(50);
                footerTable.addCell(cell);
            } else {
                footerTable = new PdfPTable(1);
                footerTable.setTotalWidth(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin());
                cell = new PdfPCell(new Phrase(context.getString(R.string.next_page_label), smallFontBold));
                cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
                cell.setVerticalAlignment(PdfPCell.ALIGN_BOTTOM);
                cell.setPaddingBottom(5f);
                cell.setPaddingRight(5f);
                // With this fixed height, the top of the continuation footer sits at 36 + 76.64 +
                // 10 = 122.64 points, next to the 122.4-point bottom margin.
                cell.setFixedHeight(76.64f);
                footerTable.addCell(cell);
            }
            // writeSelectedRows takes y as the table's top edge; with a top margin of 36 the top
            // sits at 36 + height + 10, so the bottom edge is always 46 points above the page
            // bottom, whatever the table height; rows 0 to -1 write all rows.
            footerTable.writeSelectedRows(0, -1, document.leftMargin(), document.topMargin() + footerTable.getTotalHeight() + 10, pdfWriter.getDirectContent());

        } catch (Exception ex) {
            AppLog.e("OrdersActivity", ex.getMessage());
        }
    }

    /**
     * Decodes the given image and files/img plus img_path, draws the second over the first at the
     * origin on a canvas the size of the first, and returns the result as PNG bytes. img_path is
     * appended straight after /img, so it must bring its own leading separator; any part of the
     * second image beyond the first's size is cut off.
     */
    private byte[] getStream(File file_img, String img_path) {

        Bitmap bmp1 = BitmapFactory.decodeFile(file_img.getAbsolutePath());
        Bitmap bmp2 = BitmapFactory.decodeFile(new File(context.getFilesDir() + "/img" + img_path).getAbsolutePath());

        Bitmap overlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, 0, 0, null);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        overlay.compress(Bitmap.CompressFormat.PNG, 100, stream);

        return stream.toByteArray();
    }
}

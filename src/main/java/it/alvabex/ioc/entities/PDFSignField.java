/*
 * Cell event that, as a table cell is laid out, adds a signature form field covering the cell's
 * rectangle on the current page, drawn with highlight-invert and marked printable.
 */
package it.alvabex.ioc.entities;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPCellEvent;
import com.lowagie.text.pdf.PdfWriter;

public class PDFSignField implements PdfPCellEvent {

    @Override
    public void cellLayout(PdfPCell cell, Rectangle rectangle, PdfContentByte[] cb) {
        PdfWriter writer = cb[0].getPdfWriter();
        PdfFormField field = PdfFormField.createSignature(writer);
        field.setFieldFlags(2);
        field.setWidget(rectangle, PdfAnnotation.HIGHLIGHT_INVERT);
        // The name is fixed, so each cell carrying this event adds a field under the same name.
        field.setFieldName("mySig");
        // mark the annotation as printable
        field.setFlags(PdfAnnotation.FLAGS_PRINT);
        // Binds the widget to the page currently being written.
        field.setPage();
        writer.addAnnotation(field);
    }
}

/*
 * Shows a PDF described by a PdfStation read from the launching intent: its title labels the top
 * bar when set, and its asset or URI loads into a vertically scrolling view opened at the first
 * page.
 */
package com.daltanor.feature.web.view.activity

import android.net.Uri
import android.os.Bundle
import com.github.barteksc.pdfviewer.PDFView
import com.daltanor.common.app.BaseCompatActivity
import com.daltanor.feature.web.R
import com.daltanor.lib.utils.StringUtils
import com.daltanor.common.router.web.PdfStation

class PdfViewActivity : BaseCompatActivity() {
    private lateinit var pdfView: PDFView

    /**
     * A separate PdfStation is read from the intent here; a null title falls back to the string
     * resource.
     */
    override fun getTopBarTitle(): String = PdfStation().apply { setDataFromIntent(intent) }.title ?: StringUtils.getString(R.string.pdf_view_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_view)
        val request = PdfStation().apply { setDataFromIntent(intent) }
        pdfView = findViewById(R.id.pdf_view)
        // An asset file takes precedence over a URI; with neither there is nothing to show
        if (!StringUtils.isEmpty(request.fileAsset)) {
            pdfView.fromAsset(request.fileAsset).swipeHorizontal(false).defaultPage(0).load()
        } else if (!StringUtils.isEmpty(request.fileUri)) {
            pdfView.fromUri(Uri.parse(request.fileUri)).swipeHorizontal(false).defaultPage(0).load()
        } else {
            finish()
        }
    }
}

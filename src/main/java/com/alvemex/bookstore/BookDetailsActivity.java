/*
 * Shows one book's details taken from the launching Intent's extras, lists its reviews fetched
 * from a web service, and lets the user download or open the book and post a rating and review.
 * onCreate finds the views and font, fills them, starts showReviewFromAPI, and sets the download
 * button according to whether the book is already stored; onResume repeats that check. The
 * background tasks hand results back through activity fields: reviewDataArrayList for the review
 * rows built in code, and rating for SubmitReview.
 */
package com.alvemex.bookstore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.coolerfall.download.DownloadManager;
import com.alvemex.appstore.InfoActivity;
import com.alvemex.appstore.JsonLinks;
import com.alvemex.appstore.JsonPostClient;
import com.alvemex.appstore.R;
import com.alvemex.appstore.ReviewModelClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    TextView book_name, book_writer, book_publish_date, book_description, book_size;
    EditText provide_review;
    Button download_book, submit_review;
    RatingBar rating_showrating, rating_providerating;
    ImageView imageView_thumbnil;
    String DownloadURL;
    Toolbar mytoolbar;
    String bookID;
    TextView review, uploder;
    TextView write_Rev;
    LinearLayout mother, mother_layout;
    LinearLayout child_one, child_two, child_two_one, child_two_zeo, child_two_two;
    Typeface tf;
    /**
     * True while the book is not stored locally, so the button downloads it; false makes the same
     * button open the viewer.
     */
    boolean download_pdf = true;
    private com.coolerfall.download.DownloadManager mDownloadManager;
    Context context;
    String bookName;
    float rating;
    /**
     * Filled by showReviewFromAPI on the worker thread and read in its onPostExecute to build the
     * review rows.
     */
    ArrayList<ReviewModelClass> reviewDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bookdetails);

        mytoolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mytoolbar);
        context = getApplicationContext();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The name extra is wrapped in a white font tag and rendered as HTML, so "Dune" becomes
        // <font color="#FFFFFF">Dune</font>.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#FFFFFF" + "\">" + getIntent().getStringExtra("name") + "</font>"));


        // Initialization must come first: PopulateValueToFields uses its views and typeface, and
        // it also sets bookID, which the existence check below needs.
        Initialization();

        PopulateValueToFields();

        // The review URL is the showReview base plus "/" and the bookID extra.
        new showReviewFromAPI().execute(JsonLinks.showReview+"/"+getIntent().getStringExtra("bookID"));

        if (UtilityClass.DoesBookExists(bookID)){
            download_pdf=false;
            download_book.setText("OPEN");
        }
        else
            download_pdf=true;


        download_book.setOnClickListener(this);
        submit_review.setOnClickListener(this);

    }

    private void PopulateValueToFields() {
        // All fields are filled inside one try, so the first exception stops the remaining ones
        // and is discarded.
        try {
            book_name.setTypeface(tf, Typeface.BOLD);
            book_writer.setTypeface(tf);
            book_description.setTypeface(tf);
            book_description.setTypeface(tf);
            provide_review.setTypeface(tf);
            write_Rev.setTypeface(tf);
            book_size.setTypeface(tf);

            // bookID and bookName are kept for the existence check and for the extras passed to
            // the PDF viewer.
            bookID = getIntent().getStringExtra("bookID");
            bookName = getIntent().getStringExtra("name");
            DownloadURL = getIntent().getStringExtra("");

            book_name.setText(getIntent().getStringExtra("name"));
            book_writer.setText(getIntent().getStringExtra("writer"));
            book_publish_date.setText(getIntent().getStringExtra("date"));
            // The description extra is rendered as HTML, so tags in it become formatting.
            book_description.setText(Html.fromHtml(getIntent().getStringExtra("descrption")));
            provide_review.setText(getIntent().getStringExtra(""));
            Picasso.with(getApplicationContext()).load(getIntent().getStringExtra("image")).into(imageView_thumbnil);
            book_size.setText(getIntent().getStringExtra("size"));
            uploder.setText("Uploader Name : " + getIntent().getStringExtra("uploder"));
            // Callers put the rating as text; a missing one shows as 0 stars.
            rating_showrating.setRating(Float.parseFloat(getIntent().getStringExtra("rating")));


        }catch (Exception e){}
    }

    private void Initialization() {
        book_name = (TextView) findViewById(R.id.tv_bookname);
        book_writer = (TextView) findViewById(R.id.tv_writer);
        book_publish_date = (TextView) findViewById(R.id.tv_date);
        book_description = (TextView) findViewById(R.id.tv_description);
        provide_review = (EditText) findViewById(R.id.et_review);
        download_book = (Button) findViewById(R.id.btn_download);
        submit_review = (Button) findViewById(R.id.btn_submit);
        rating_showrating = (RatingBar) findViewById(R.id.ratingBar_show);
        rating_providerating = (RatingBar) findViewById(R.id.ratingBar_provide);
        imageView_thumbnil = (ImageView) findViewById(R.id.imv_book_thumbnil);
        book_size = (TextView) findViewById(R.id.tv_size);
        write_Rev = (TextView) findViewById(R.id.write_rev);
        uploder=(TextView)findViewById(R.id.tv_uploder);

        // Loaded once here and shared by the text fields styled in PopulateValueToFields.
        tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "light.ttf");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the screen, so a download finished in the meantime switches
        // the button to OPEN and re-enables it. While the file is still missing, only the flag is
        // reset and the button's text and enabled state are left untouched.
        if (UtilityClass.DoesBookExists(bookID)){
            download_pdf=false;
            download_book.setText("OPEN");
            download_book.setEnabled(true);
        }
        else
            download_pdf=true;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_download:
                DownloadBook();
                // The button stays disabled until onResume finds the book downloaded and turns it
                // to OPEN.
                download_book.setEnabled(false);

                break;
            case R.id.btn_submit:
                // The rating is read here on the main thread into a field because SubmitReview's
                // doInBackground reads that field instead of taking it as an argument.
                rating = rating_providerating.getRating();
                String review = provide_review.getText().toString();
                new SubmitReview().execute(review);
                break;
        }
    }

    private void DownloadBook() {
        if (download_pdf) {
            // Download takes the BookURL, bookID and name extras from the Intent, while opening
            // passes BookID and BookName, spelled with capitals, to the viewer.
            Download_PDF_HelperClass dPhelper = new Download_PDF_HelperClass(this, getIntent().getStringExtra("BookURL"), getIntent().getStringExtra("bookID"), getIntent().getStringExtra("name"));
            dPhelper.Download_PDF_FromURL();
        } else {
            Intent goto_pdfViewer = new Intent(this, BookPdfViewerActivity.class);
            goto_pdfViewer.putExtra("BookID", bookID);
            goto_pdfViewer.putExtra("BookName", bookName);
            startActivity(goto_pdfViewer);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen; other items fall through to the default handling.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends to mother_layout without clearing it: an empty list adds one centered notice,
     * otherwise each review becomes a horizontal row followed by a gray divider.
     */
    private void PopuLateCommentList(ArrayList<ReviewModelClass> reviewDataArrayList) {

        LinearLayout mother = (LinearLayout) this.findViewById(R.id.mother_layout);

        if (reviewDataArrayList.isEmpty()) {

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            lp1.setMargins(0, 0, 0, 20);
            TextView EmptyView = new TextView(this);
            EmptyView.setText("No comments to available ");
            EmptyView.setGravity(Gravity.CENTER);
            EmptyView.setLayoutParams(lp1);
            mother.addView(EmptyView);


        } else {
            for (int i = 0; i < reviewDataArrayList.size(); i++) {
                try {

                    // Row layout: a left column with a user icon and a right vertical column
                    // holding, top to bottom, the bold name, a five-star bar in half-star steps
                    // and the review text.
                    final LinearLayout linearLayout = new LinearLayout(this);


                     /*Parameter form mother layout*/

                    LinearLayout.LayoutParams main_layoutparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    main_layoutparams.setMargins(0, 0, 0, 20);
                    linearLayout.setLayoutParams(main_layoutparams);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // These fields are reassigned for every review, so after the loop they refer
                    // only to the last row's layouts.
                    child_one = new LinearLayout(this);
                    child_two = new LinearLayout(this);
                    child_two_zeo = new LinearLayout(this);
                    child_two_one = new LinearLayout(this);
                    child_two_two = new LinearLayout(this);

                    child_two.setOrientation(LinearLayout.VERTICAL);

                   /* Parameter for child layout one */
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT

                    );

                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT

                    );
                    lp1.setMargins(10, 0, 5, 2);
                    lp.setMargins(10, 7, 5, 2);
                    child_one.setLayoutParams(lp);

                    // child_one
                    ImageView userImage = new ImageView(this);
                    // Layout params take pixels, so the avatar is 140 by 140 pixels whatever the
                    // screen density.
                    int width = 140;
                    int height = 140;

                    LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(width, height);
                    userImage.setBackgroundResource(R.drawable.user);
                    userImage.setLayoutParams(imageparams);
                    child_one.addView(userImage);

                    //child_two
                    child_two.setLayoutParams(lp1);

                    // child_two zero
                    child_two_zeo.setLayoutParams(lp1);
                    child_two_one.setLayoutParams(lp1);
                    child_two_two.setLayoutParams(lp1);


                    TextView userName = new TextView(this);
                    userName.setText(reviewDataArrayList.get(i).getName());
                    userName.setTypeface(userName.getTypeface(), Typeface.BOLD);

                    child_two_zeo.addView(userName);

                    // child two one
                    RatingBar reviewRatingBar = new RatingBar(this, null, android.R.attr.ratingBarStyleSmall);
                    LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    reviewRatingBar.setNumStars(5);
                    reviewRatingBar.setStepSize(0.5f);
                    ratingParams.setMargins(2, 5, 5, 5);
                    // The rating is text, and a non-numeric value such as "abc" throws here. Since
                    // the row is added to mother only at the end, that review is skipped entirely.
                    reviewRatingBar.setRating(Float.parseFloat(reviewDataArrayList.get(i).getRating()));
                    reviewRatingBar.setLayoutParams(ratingParams);
                    reviewRatingBar.invalidate();
                    child_two_one.addView(reviewRatingBar);

                    //child two two

                    TextView bookReview = new TextView(this);

                    bookReview.setText(reviewDataArrayList.get(i).getReview());

                    child_two_two.addView(bookReview);


                    View devider = new View(this);

                    // The divider is full width and 2 pixels tall, inset 30 on each side, with 10
                    // above and 20 below.
                    LinearLayout.LayoutParams devider_param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            2

                    );
                    devider_param.setMargins(30, 10, 30, 20);
                    devider.setLayoutParams(devider_param);


                    devider.setBackgroundColor(Color.GRAY);


                    child_two.addView(child_two_zeo);
                    child_two.addView(child_two_one);
                    child_two.addView(child_two_two);

                    linearLayout.addView(child_one);
                    linearLayout.addView(child_two);

                    mother.addView(linearLayout);
                    mother.addView(devider);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public class showReviewFromAPI extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            JsonParserClass jsonParserClass = new JsonParserClass();
            String jsonString = jsonParserClass.makeWebServiceCall(params[0], JsonParserClass.POST);


            try {
                // The reply must be a JSON object whose "item" array holds objects with Name,
                // Rating, Date and Review strings. The list is created before parsing, so an
                // unparsable reply yields an empty list and the "No comments" notice, while a
                // failure midway keeps the entries read so far.
                reviewDataArrayList = new ArrayList<>();
                JSONArray ReviewArray = new JSONObject(jsonString).getJSONArray("item");

                for (int i = 0; i < ReviewArray.length(); i++) {

                    JSONObject jsonObject = ReviewArray.getJSONObject(i);
                    ReviewModelClass reviewModelClass = new ReviewModelClass();
                    reviewModelClass.setName(jsonObject.getString("Name"));
                    reviewModelClass.setRating(jsonObject.getString("Rating"));
                    reviewModelClass.setDate(jsonObject.getString("Date"));
                    reviewModelClass.setReview(jsonObject.getString("Review"));

                    reviewDataArrayList.add(reviewModelClass);

                }
            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, where views may be built from the list filled in the
            // background.
            PopuLateCommentList(reviewDataArrayList);
        }
    }

    public class SubmitReview extends AsyncTask<String, String, String> {

        JSONObject jsonput, jsonsend;
        /**
         * Created with the task, which onClick does on the main thread; it is shown before the
         * request and cancelled when the request ends.
         */
        ProgressDialog mProgress = new ProgressDialog(BookDetailsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setMessage("Submitting Review");
            mProgress.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgress.cancel();
            // optString returns a value instead of throwing when the "message" key is missing from
            // the reply; no reply at all is a failure.
            Toast.makeText(BookDetailsActivity.this, jsonsend == null ? "Something went wrong" : jsonsend.optString("message"), Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                jsonput = new JSONObject();
                // The user id comes from the static InfoActivity.userid, and the book id from the
                // Intent extra rather than the bookID field.
                jsonput.put("User_id", InfoActivity.userid);
                jsonput.put("A_id", getIntent().getStringExtra("bookID"));
                jsonput.put("Review", params[0]);
                jsonput.put("Rating", rating);
                // Any exception while building or sending leaves jsonsend null, which
                // onPostExecute reports as "Something went wrong".
                jsonsend = JsonPostClient.SendHttpPost(JsonLinks.ReviewURL, jsonput);
            } catch (Exception e) {

            }
            return null;
        }
    }
}

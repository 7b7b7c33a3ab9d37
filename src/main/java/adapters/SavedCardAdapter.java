/*
 * Shows saved cards as a list in which one card at a time is selected, highlighted and given a CVV
 * field. Selection is tracked in two ways: selectedCardId holds the chosen card's index field and
 * drives rebinding, while the static selectedPosition and the field selectedView record the list
 * position and view currently highlighted. getView binds each row and, when the row's card index
 * equals selectedCardId, calls onCardSelected. That method unhighlights the previous view,
 * notifies the OnSelectionListener and highlights the new one. Typed CVV text is written into the
 * card's url field and read back from there when the card is highlighted again. The listener must
 * be set through setSavedCardListener before rows are bound, because getView calls it directly.
 */
package adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.ItemInfo;
import app.payment.LabelInfo;
import app.payment.PaymentConfig;
import com.mellalix.payment.kit.DeviceType;
import com.mellalix.payment.kit.DrawableIds;
import com.mellalix.payment.kit.ErrorReporter;
import com.mellalix.payment.kit.LayoutIds;
import com.mellalix.payment.kit.ViewIds;
import listeners.KeyboardHider;
import listeners.OnSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of saved cards.
 */
public class SavedCardAdapter extends ArrayAdapter<ItemInfo> {
	/**
	 * Holds the index field of the selected ItemInfo, not a list position; it stays -1 until
	 * setSelectedCardId or replaceCards sets it.
	 */
	private int selectedCardId = -1;
	/**
	 * Static, so the selected position and the CVV flag are shared by every instance and outlive
	 * one adapter. The constructor resets both, so a new adapter starts with no selected position.
	 */
	private static int selectedPosition = -1;
	private static boolean cvvEnabled = true;
	/**
	 * The row view last highlighted. onCardSelected uses it to clear the old highlight, and
	 * showCardError finds the error text through its parent.
	 */
	private View selectedView;
	public DeviceType config;
	private Activity activity;
	private List<ItemInfo> cards;
	private OnSelectionListener listener;
    private ErrorReporter imageLoader;

	public KeyboardHider clickHandler;


	private static class SavedCardHolder {
		private ImageView cardTypeImage;
		private TextView cardNumberText;
		private EditText cvvInput;
		private ImageView removeButton;
		private LinearLayout mainLayout;
        private TextView errorText;
		private TextWatcher cvvWatcher;

		public SavedCardHolder(View v) {
			cardTypeImage = (ImageView) v.findViewById(ViewIds.img_card_type);
			cardNumberText = (TextView) v.findViewById(ViewIds.text_saved_card_no);
			cvvInput = (EditText) v.findViewById(ViewIds.edit_cvv_number);
			removeButton = (ImageView) v.findViewById(ViewIds.ib_remove_card);
			mainLayout = (LinearLayout) v.findViewById(ViewIds.linear_main_layout);
            errorText = (TextView) v.findViewById(ViewIds.text_saved_card_error);
		}
	}

	public SavedCardAdapter(Activity cardsHostActivity, ArrayList<ItemInfo> savedCards, DeviceType config) {
		super(cardsHostActivity, LayoutIds.pwe_item_saved_card, savedCards);
		activity = cardsHostActivity;
		cvvEnabled = true;
		selectedPosition = -1;
		cards = savedCards;
        imageLoader = new ErrorReporter(this.activity);
		this.config = config;
		clickHandler = new KeyboardHider();
	}

	// -- removing highlight from unselected card
	private void resetCardView(View selectedView) {
		LinearLayout cardView = (LinearLayout) selectedView;
		EditText cvvCode = (EditText) cardView.findViewById(ViewIds.edit_cvv_number);
		// The text is cleared before the field is hidden, so a later highlight shows only what
		// applySelection restores from the card's url.
		cvvCode.getText().clear();
		cvvCode.setVisibility(View.INVISIBLE);
        cardView.setBackground(activity.getResources().getDrawable(DrawableIds.pwe_custom_card_background));
	}
    private void showCardError(View selectedView, String error_txt, boolean visibility) {
        try {
            // When no card has been highlighted yet, the view passed in is null and this lookup
            // throws; the catch then turns the call into a no-op.
            LinearLayout cardView = (LinearLayout) selectedView.getParent();
            TextView errorText = (TextView) cardView.findViewById(ViewIds.text_saved_card_error);
            if(visibility) {
                errorText.setText(error_txt);
                errorText.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE keeps the error text's space in the layout, so hiding it does not
                // shift the row.
                errorText.setVisibility(View.INVISIBLE);
            }
        }catch(Exception | Error e) {
        }
    }

	// -- highlighting selected card
	private void applySelection(View selectedView) {
		LinearLayout cardView = (LinearLayout) selectedView;
		cardView.setBackground(activity.getResources().getDrawable(DrawableIds.pwe_selected_item_background));
		EditText cvvCode = (EditText) cardView.findViewById(ViewIds.edit_cvv_number);
		// When CVV entry is on, the field shows the text previously typed for this card, which the
		// TextWatcher set up in getView keeps in the card's url.
		if (cvvEnabled) {
			cvvCode.setVisibility(View.VISIBLE);
			String url = cards.get(selectedPosition).url;
			cvvCode.setText(url);
		} else {
			cvvCode.setText("");
			cvvCode.setVisibility(View.INVISIBLE);
			showCardError(this.selectedView, "",  false);
		}
	}

	// -- getting selected card id
	public int getSelectedCardId() {
		return selectedCardId;
	}

	public void setSelectedCardId(int selectedCardId) {
		this.selectedCardId = selectedCardId;
		notifyDataSetChanged();
	}

	// -- card item selected
	public void onCardSelected(View selectedView, int selectedposition) {
        try {
            // Only a change of position clears the old error and highlight. Reselecting the same
            // position just notifies the listener again and reapplies the highlight, which happens
            // on every rebind of the selected row.
            if (selectedPosition != selectedposition) {
                showCardError(this.selectedView, "",   false);
                if (this.selectedView != null) {
                    resetCardView(this.selectedView); // remove highlight from previous selection
                }
            }

            // selectedPosition must be updated before applySelection, which reads the card at
            // selectedPosition to restore its CVV text.
            selectedPosition = selectedposition;
            listener.onSelect(cards.get(selectedPosition), selectedposition);
            applySelection(selectedView); // apply highlight for current selected item
            this.selectedView = selectedView;
        }catch (Exception | Error e) {
        }
	}

    // -- show error on selected card
    public void showSelectedError(String message, boolean visibility) {
        showCardError(this.selectedView, message,   visibility);
    }

    // -- update card list and select the first card
	public void replaceCards(ArrayList<ItemInfo> savedCards) {
		// A fresh list is built, so later structural changes to savedCards do not reach the
		// adapter. getCount reads cards, so the new size takes effect even though the superclass
		// still holds the list given to the constructor.
		cards = new ArrayList<ItemInfo>();
		cards.addAll(savedCards);
		// With three cards whose index fields are 7, 9 and 12, the card with index 7 becomes
		// selected and is highlighted on the next bind. An empty list leaves selectedCardId
		// unchanged.
		if (cards.size() > 0) {
			setSelectedCardId(cards.get(0).index);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	public void setSavedCardListener(OnSelectionListener onSelectionListener) {
		listener = onSelectionListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView;
		SavedCardHolder holder;
		LayoutInflater inflater = activity.getLayoutInflater();
		// Rows are inflated only when there is no recycled view; the holder stored in the tag lets
		// a rebind skip findViewById.
		if (convertView == null) {
			rowView = inflater.inflate(LayoutIds.pwe_item_saved_card, null, true);
			holder = new SavedCardHolder(rowView);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (SavedCardHolder) rowView.getTag();
		}

		holder.cardNumberText.setText(cards.get(position).title);
		// The CVV field starts hidden on every bind, and applySelection shows it again only for
		// the selected row.
		holder.cvvInput.setVisibility(View.INVISIBLE);
		holder.cvvInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The focus listener swaps backgrounds only when the device type is "TV", so the
				// focused CVV field looks different from an unfocused one.
				if(config.getDeviceType().equals("TV")){
					if (hasFocus) {
						holder.cvvInput.setBackground(activity.getResources().getDrawable(DrawableIds.pwe_android_tv_image_edit_text));
					}
					else{
						holder.cvvInput.setBackground(activity.getResources().getDrawable(DrawableIds.custom_background_white));
					}

				}
			}

		});
        // The card-type icon address comes from looking up the card's subtitle with
        // getCardTypeInfo and appending its description to baseUrl. Any failure is caught, and the
        // row keeps whatever icon it already had.
        try {
            LabelInfo imageLabel = imageLoader.getCardTypeInfo(cards.get(position).subtitle);
            String image_url = PaymentConfig.baseUrl + imageLabel.getDescription();
            imageLoader.loadImage(image_url, holder.cardTypeImage, PaymentConfig.defaultCardIcon);
        }catch (Exception e) {
        }
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickHandler.hideKeyboard(activity);

				// A tap selects a card only on a "NORMAL" device, and only when a different
				// position is tapped. setSelectedCardId queues a redraw, while onCardSelected
				// highlights the tapped view at once.
				if(config.getDeviceType().equals("NORMAL")) {
					if(selectedPosition != position) {
						setSelectedCardId(cards.get(position).index);
						listener.onToggle(false);
						onCardSelected(v, position);
					}
                }
			}
		});

		// The previous watcher must be removed because the EditText is recycled; otherwise typing
		// into a row that now shows card 4 would still write into the card it showed before.
		if (holder.cvvWatcher != null) {
			holder.cvvInput.removeTextChangedListener(holder.cvvWatcher);
		}
		holder.cvvWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence c, int i, int i1, int i2) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The typed text is stored in the card's url field, and onDeselect is called on
				// every change.
				cards.get(position).url = s.toString();

				listener.onDeselect(cards.get(position), position);
                // Any non-empty entry hides the error shown on the selected card.
                if(!s.toString().isEmpty()) {
                    showCardError(SavedCardAdapter.this.selectedView, "",   false);
                }
			}
		};
		holder.cvvInput.addTextChangedListener(holder.cvvWatcher);

		holder.removeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRemoveCard(cards.get(position), position);
			}
		});


        holder.errorText.setOnClickListener(null);

		// Matching on the card's index rather than its position lets the selection follow the card
		// when the list is replaced. This branch also fires onToggle(true) and, through
		// onCardSelected, onSelect on each bind of that row.
		if (getSelectedCardId() == cards.get(position).index) {
			listener.onToggle(true);

			onCardSelected(holder.mainLayout, position);
		} else {
			// Rows that are not selected get the plain background explicitly, because a recycled
			// view may still carry the selected one.
			holder.mainLayout.setBackground(activity.getResources().getDrawable(DrawableIds.pwe_custom_card_background));
		}
		return rowView;
	}
}
